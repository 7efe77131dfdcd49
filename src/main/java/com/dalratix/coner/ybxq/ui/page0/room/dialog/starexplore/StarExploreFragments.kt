/*
 * Shows a dialog fragment pinned to the bottom of the screen, and a tap on its root view closes
 * it. onStart restyles the dialog window each time the fragment starts. It sets a transparent
 * background and bottom gravity, and adds an animation only before the window first appears. It
 * then calls fullScreen, which lays the window out edge to edge and hands off to fitsNotchScreen
 * for the display cutout. initFragment pairs a ViewPager with a MagicIndicator tab strip: one
 * adapter supplies the pages, another builds a badge-capable title per string, and ViewPagerHelper
 * keeps the two in step.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialogFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class StarExploreFragments(val navigationBarHeight: Int = 0) : BaseDialogFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.frag_star
    }

    /**
     * Empty BaseDialogFragment hooks; of the three overrides only setListener does any work here.
     */
    protected override fun initAll() {}
    protected override fun processLogic() {}
    protected override fun setListener() {
        // Any tap that reaches rootView without being consumed by a clickable child closes the
        // dialog.
        requireView().findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener { dismiss() }
    }


    /**
     * Titles set the tab count and fragments set the page count, and a tab's index is passed
     * straight to setCurrentItem, so both arrays must be the same length; it calls requireView, so
     * it can only run once the view exists.
     */
    private fun initFragment(title: Array<String>, fragments: Array<Fragment>) {
        val myPagerAdapter = CustomFragmentPagerAdapter(fragments, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = myPagerAdapter
        // Keeps every page except the current one alive off screen, e.g. three fragments give a
        // limit of 2, so swiping never recreates a page.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size - 1
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            // Each tab is a ColorTransitionPagerTitleView wrapped in a BadgePagerTitleView, so its
            // text colour blends between the normal and the selected colour as the pager scrolls.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#FF6E30C3")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.text = title[index]
                // A tap moves the pager and clears the badge at once; isAutoCancelBadge also
                // clears it when the tab is reached by swiping.
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index)
                    badgePagerTitleView.setBadgeView(null)
                })
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            // Draws a filled block behind the selected title; a radius of 0 gives square corners,
            // and verticalPadding 40 extends the block 40 px above and below the text.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.roundRadius = 0f
                // Linear interpolators move both edges of the block at the same rate, so it slides
                // without stretching.
                indicator.startInterpolator = LinearInterpolator()
                indicator.endInterpolator = LinearInterpolator()
                indicator.verticalPadding = 40
                indicator.fillColor = Color.parseColor("#FF581CAC")
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // block and the tab colours.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
    }

    /**
     * onStart runs on every start, for example after returning from the background, so the window
     * styling is applied again each time.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            dialog.window!!.setGravity(Gravity.BOTTOM)
            // isShowing is false only before the window first appears, so the animation is
            // attached once, before it can play.
            if (!dialog.isShowing) {
                dialog.window!!.setWindowAnimations(R.style.ShowDialogBottom) // 添加动画
            }
            val window = dialog.window
            fullScreen(window)
        }
    }


    /**
     * On Lollipop and later this lays the content behind a transparent status bar. On KitKat it
     * assigns the flags field outright, so any flags set earlier are dropped in favour of the two
     * translucent ones.
     */
    private fun fullScreen(window: Window?) {
        if (window == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                attributes.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                window.attributes = attributes
            }
        }
        //支持安卓P刘海区域显示
        fitsNotchScreen(window)
    }

    /**
     * SHORT_EDGES lets the window extend into the cutout on the short screen edges; the attributes
     * must be written back for the change to apply.
     */
    private fun fitsNotchScreen(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }


}
