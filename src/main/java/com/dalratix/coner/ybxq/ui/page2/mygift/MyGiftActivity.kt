/*
 * Builds a three-tab gift screen in which the tabs show received gifts, given gifts and picked-up
 * gifts. Two ReceiveAndGiveGiftFragment instances, told apart by a "type" argument of 1 or 2, and
 * one PickGiftFragment go into a ViewPager. A MagicIndicator with a CommonNavigator draws the tab
 * titles and a sliding line, and it is bound to the pager so both stay in step. The fragment order
 * must match the titles array, because both are looked up by the same page index.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page2.mygift.pick.PickGiftFragment
import com.dalratix.coner.ybxq.ui.page2.mygift.receiveandgive.ReceiveAndGiveGiftFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_my_gift.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class MyGiftActivity : BaseActivity<BaseViewModel>() {
    override fun initAll() {
        initFragment()
    }

    /**
     * Tapping the toolbar navigation icon closes the screen.
     */
    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initFragment(){
        val titles = arrayOf("收到的礼物", "送出礼物", "捡到礼物")
        val args1 = Bundle().apply{
            putInt("type",1)
        }
        val args2 = Bundle().apply {
            putInt("type",2)
        }
        // The index order here (type 1, type 2, picked) must stay aligned with the titles array
        // above.
        val fragments = arrayOf<Fragment>(ReceiveAndGiveGiftFragment.newInstance(args1),ReceiveAndGiveGiftFragment.newInstance(args2),PickGiftFragment.newInstance(Bundle()))
        val adapter = CustomFragmentPagerAdapter(fragments,supportFragmentManager)
        viewPager.adapter = adapter
        // A limit of size-1 (2 for three pages) keeps every page within range of whichever page is
        // selected, so switching tabs does not destroy and recreate fragments.
        viewPager.offscreenPageLimit = fragments.size-1



        //自定义指示器
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Wraps a colour-fading title in a BadgePagerTitleView so a badge can sit on the tab.
            // The badge is cleared when the tab is clicked, and also automatically when its page
            // is selected.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)

                val simplePagerTitleView = ColorTransitionPagerTitleView(context)

                simplePagerTitleView.normalColor = Color.parseColor("#FF8A8989")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF0F0F0F")
                simplePagerTitleView.text = titles[index]

                // A tap on a title selects the matching page and drops any badge shown on that
                // tab.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.badgeView = null
                }

                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.setAutoCancelBadge(true)
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 10dp instead of stretching
                // it to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // During a swipe, the accelerate and decelerate interpolators make the line's
                // leading and trailing edges move at different speeds, so the line stretches and
                // then contracts.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(this@MyGiftActivity,R.color.colorAccent))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator. It runs after the
        // navigator is set, so the events reach the configured titles.
        ViewPagerHelper.bind(magicIndicator,viewPager)
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_gift
    }
}
