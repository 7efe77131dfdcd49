/*
 * Shows a bottom dialog with two tabs, each a StarFragment told apart by a "type" argument of 1 or
 * 2. processLogic sizes the pager and builds matching title and fragment lists. It hands them to
 * initFragment, which puts the fragments in a ViewPager and links it to a MagicIndicator tab
 * strip. onStart styles the dialog window as transparent and pinned to the bottom, and lets it
 * draw behind the system bars and display cutout. navigationBarHeight is added to the pager height
 * and passed to every child fragment.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialogFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_star_explore.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

/**
 * 星球探索
 */
class StarExploreFragment(val navigationBarHeight: Int = 0) : BaseDialogFragment() {

    // 点击根布局关闭弹窗
    override fun setListener() {
        rootView.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {
        val layoutParams = viewPager.layoutParams
        // The pager is 335dp plus the navigation bar height. For example, if 335dp converts to
        // 1005px and navigationBarHeight is 48, the height is 1053px.
        layoutParams.height = SizeUtils.dp2px(335f) + navigationBarHeight
        viewPager.layoutParams = layoutParams
        // Titles and fragments must be added in the same order and number, because tab index i
        // selects pager page i.
        val listTitle = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()

        listTitle.add("星球探索")
        fragments.add(StarFragment.newInstance(navigationBarHeight, Bundle().apply {
            putInt("type", 1)
        }))

        listTitle.add("太空探索")
        fragments.add(StarFragment.newInstance(navigationBarHeight, Bundle().apply {
            putInt("type", 2)
        }))
        initFragment(listTitle.toTypedArray(), fragments.toTypedArray())
    }


    /**
     * 绘制ViewPager
     */
    private fun initFragment(title: Array<String>, mFragments: Array<Fragment>) {
        val adapter = CustomFragmentPagerAdapter(
            mFragments, childFragmentManager
        )
        viewPager.adapter = adapter
        // With two pages this is 1, so the non-visible page is kept alive instead of being rebuilt
        // on each swipe.
        viewPager.offscreenPageLimit = mFragments.size - 1
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // The tab count comes from the titles, not the fragments, so both arrays must have
            // equal length.
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgeView = BadgePagerTitleView(context)
                val commonPagerTitleView1 = ColorTransitionPagerTitleView(context)
                commonPagerTitleView1.normalColor = Color.parseColor("#FF6E30C3")
                commonPagerTitleView1.selectedColor = ContextCompat.getColor(context, R.color.white)
                commonPagerTitleView1.text = title[index]
                commonPagerTitleView1.setOnClickListener {
                    viewPager.currentItem = index
                    // A tap selects the tab's page and removes any badge on that tab.
                    badgeView.badgeView = null
                }
                badgeView.innerPagerTitleView = commonPagerTitleView1
                // The badge is also cleared automatically when the tab is selected by swiping.
                badgeView.isAutoCancelBadge = true
                return badgeView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator is a filled block drawn behind the selected title and padded
                // vertically around it.
                val indicator = WrapPagerIndicator(context)
                indicator.run {
                    roundRadius = 0f
                    startInterpolator = LinearInterpolator()
                    endInterpolator = LinearInterpolator()
                    verticalPadding = 40
                    fillColor = Color.parseColor("#FF581CAC")
                }
                return indicator
            }
        })
        magicIndicator.navigator = commonNavigator
        // Keeps the tab strip's selection and scroll offset in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_star_explore

    /**
     * Left empty because all setup happens in processLogic and onStart.
     */
    override fun initAll() {

    }

    override fun onStart() {
        super.onStart()
        // The dialog is copied into a local so the null check smart-casts; it can be null if this
        // fragment is not shown as a dialog.
        val dialog = dialog
        if (dialog != null) {
            dialog.window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            dialog.window.setGravity(Gravity.BOTTOM)
            // The animation style is only set while the dialog is not yet showing, so it applies
            // from the first appearance.
            if (!dialog.isShowing) {
                dialog.window.setWindowAnimations(R.style.ShowDialogBottom) //设置窗口弹出动画
            }
            val window = dialog.window
            fullScreen(window)
        }
    }

    /**
     * A null window returns at once, which also skips the cutout setup.
     */
    private fun fullScreen(window: Window?) {
        if (window == null) return
        // Below KitKat no bar flags are set, and the cutout step needs API 28, so nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                // On Lollipop and later, these flags let the layout extend under the status bar
                // while keeping insets stable. The status bar is then painted transparent over the
                // content.
                @Suppress("DEPRECATION") val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                decorView.systemUiVisibility = option
                @Suppress("DEPRECATION") window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                @Suppress("DEPRECATION") window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                @Suppress("DEPRECATION") val flagTranslucentNavigation =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // On KitKat before Lollipop, the flags are assigned rather than added. Any other
                // window flags are cleared, leaving only translucent status and navigation.
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }


    private fun fitsNotchScreen(window: Window) {
        // From API 28, short-edges mode lets the window extend into a notch on the screen's short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }
}
