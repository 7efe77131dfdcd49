/*
 * Builds the find tab: three DynamicFragment pages in a ViewPager with a MagicIndicator title bar
 * above them, plus a button that opens the post-release screen. The pages are created only on the
 * first lazy load. Each title is a colour-fading text wrapped in a badge view, and tapping a title
 * switches the pager to that index. Once ViewPagerHelper binds the indicator to the pager, the two
 * stay in step on both swipes and taps.
 */
package com.dalratix.coner.ybxq.ui.page3

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseLazyFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicViewModel
import com.dalratix.coner.ybxq.ui.page3.dynamic.release.DynamicReleaseActivity
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_find.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.jetbrains.anko.internals.AnkoInternals

class FindFragment : BaseLazyFragment<DynamicViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_find

    override fun initAll() {

    }

    override fun setListener() {
        // Opens DynamicReleaseActivity with an empty extras array.
        releaseText.setOnceClickListener{
            AnkoInternals.internalStartActivity(
                requireActivity(),
                DynamicReleaseActivity::class.java,
                arrayOf<Pair<String, Any?>>()
            )
        }
    }

    /**
     * Only a lazy load builds the pages, so any other call to loadData leaves the pager as it is.
     */
    override fun loadData(isLazyLoad: Boolean) {
        if (!isLazyLoad) return
        initFragment()
    }

    private fun initFragment() {
        // Titles pair with fragments by index, so data and fragmentList must keep the same order.
        // The newInstance arguments run 2, 1, 3 across the three tabs.
        val data = arrayOf("关注", "动态", "最新")
        val relationFragment = DynamicFragment.newInstance(2)
        val recommendFragment = DynamicFragment.newInstance(1)
        val latestFragment = DynamicFragment.newInstance(3)
        val fragmentList =
            arrayOf<Fragment>(relationFragment, recommendFragment, latestFragment)
        viewPager.adapter = CustomFragmentPagerAdapter(fragmentList, childFragmentManager)
        // With three pages this gives 2, which keeps both of the other pages alive next to
        // whichever page is showing.
        viewPager.offscreenPageLimit = fragmentList.size - 1
        val commonNavigator =
            CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            // Each title is a ColorTransitionPagerTitleView that fades from #C5C5C5 to black as
            // its page becomes selected, placed inside a BadgePagerTitleView.
            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val badgePagerTitleView =
                    BadgePagerTitleView(
                        context
                    )
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(
                        context
                    )
                colorTransitionPagerTitleView.normalColor =
                    Color.parseColor("#C5C5C5")
                colorTransitionPagerTitleView.selectedColor = Color.BLACK
                colorTransitionPagerTitleView.setTypeface(null, Typeface.BOLD)
                colorTransitionPagerTitleView.textSize = 17f
                colorTransitionPagerTitleView.text = data[index]
                // A tap moves the pager to this index and removes the badge view from the title.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem=index
                    badgePagerTitleView.badgeView = null
                }
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                // Lets the badge clear itself when its page is selected, not only when the title
                // is tapped.
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            // Returning null draws no indicator under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Opens on the middle tab, index 1, whose fragment was created with newInstance(1).
        viewPager.currentItem=1
    }
}
