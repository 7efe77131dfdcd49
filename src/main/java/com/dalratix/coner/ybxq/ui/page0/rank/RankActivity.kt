/*
 * Shows a two-page ranking screen, one page per dateType (1 for the first title, 2 for the
 * second), with a tabbed indicator kept in step with the ViewPager. A single rankType string,
 * either "charm" or "rich", is held here. Each time it is set, including once at the end of setup,
 * it is broadcast as an EventBusUtils message with code 5, so code-5 subscribers such as
 * RankFragment can reload the matching list. initAll runs initFragment, which builds the pager
 * adapter before the indicator is bound to the ViewPager.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_rank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

/**
 * Description：排行榜
 */
class RankActivity :BaseActivity<BaseViewModel>(){
    /**
     * Starts as "charm". The switch listener only moves it between "charm" and "rich", so any
     * other value would make the button do nothing.
     */
    private var rankType = "charm"

    override fun initAll() {
        initFragment()
    }

    @SuppressLint("SetTextI18n")
    override fun setListener() {
        // Each tap flips the board: the toolbar names the board now shown and the button names the
        // other one. For example, from "rich" the title becomes 魅力榜, the button 贡献榜, and code 5
        // carries "charm".
        switchText.setOnClickListener {
            if (rankType == "rich"){
                rankType = "charm"
                toolbar.title = "魅力榜"
                switchText.text = "贡献榜"
                EventBusUtils.post(EventBusUtils.EventMessage(5,rankType))
            }else if (rankType == "charm"){
                rankType = "rich"
                toolbar.title = "贡献榜"
                switchText.text = "魅力榜"
                EventBusUtils.post(EventBusUtils.EventMessage(5,rankType))
            }
        }
        toolbar.setNavigationOnClickListener { finish() }
    }


    private fun initFragment(){
        val mTitleDataList = arrayOf("日榜","周榜")
        // The two pages differ only in their dateType argument, 1 or 2, in the same order as
        // mTitleDataList.
        val fragment0 = RanksFragment.newInstance(Bundle().apply {
            putInt("dateType",1)
        })
        val fragment1 = RanksFragment.newInstance(Bundle().apply {
            putInt("dateType",2)
        })
        val mFragmentList = arrayOf<androidx.fragment.app.Fragment>(fragment0,fragment1)
        // 创建ViewPager适配器
        val adapter = CustomFragmentPagerAdapter(mFragmentList, supportFragmentManager)
        viewPager!!.adapter = adapter
        // With two pages this is 1, so the page beside the visible one stays created instead of
        // being rebuilt when swiped back to.
        viewPager.offscreenPageLimit = mFragmentList.size - 1

        val commonNavigator = CommonNavigator(this)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)

                val simplePagerTitleView = ColorTransitionPagerTitleView(context).also {
                    it.normalColor = Color.parseColor("#FF8A8989")
                    it.selectedColor = Color.parseColor("#FF0F0F0F")
                    it.text = mTitleDataList[index]
                    // Tapping a title switches the page and drops any badge on that tab.
                    it.setOnClickListener { viewPager!!.currentItem = index
                        badgePagerTitleView.badgeView = null}
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView

                badgePagerTitleView.isAutoCancelBadge= true

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).also {
                    // MODE_EXACTLY draws the line at the fixed 10dp lineWidth rather than the
                    // title's width. The 3dp radius is half the 6dp height, which gives round
                    // ends.
                    it.mode = LinePagerIndicator.MODE_EXACTLY
                    it.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                    it.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    it.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    // Separate interpolators for the start and end make the line's two edges move
                    // at different speeds while paging.
                    it.startInterpolator = AccelerateInterpolator()
                    it.endInterpolator = DecelerateInterpolator(2.0f)
                    it.setColors(ContextCompat.getColor(this@RankActivity, R.color.colorAccent))
                }

                return indicator
            }
        }
        magicIndicator!!.navigator = commonNavigator
        // Feeds viewPager's scroll and selection events to the indicator, so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator,viewPager)
        // Announces the initial board so listeners load it without waiting for a tap.
        EventBusUtils.post(EventBusUtils.EventMessage(5,rankType))
    }

    override fun getLayoutRes() = R.layout.activity_rank

}
