/*
 * Shows a screen with two shop tabs in a pager and a diamond balance that follows the view model's
 * user amount. initAll registers for EventBus, requests the amount, then initFragment sets up the
 * pager, the tab indicator and the click handlers. Pull-to-refresh asks for the amount again. One
 * observer handles every amount result: it stops the refresh spinner and writes the diamond count.
 * Tab taps and page swipes stay in step because the navigator is bound to the pager, and onDestroy
 * undoes the EventBus registration made in initAll.
 */
package com.dalratix.coner.ybxq.ui.page2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page2.dress.DressViewModel
import com.dalratix.coner.ybxq.ui.page2.dress.ShopDriverFragment
import com.dalratix.coner.ybxq.ui.page2.dress.ShopHeadwearFragment
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_driver.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class DriverActivity : BaseActivity<DressViewModel>() {
    private var pageIndex: Int = 0
    private lateinit var leftMenuBean: LeftMenuBean

    override fun initAll() {
        EventBusUtils.register(this)
        mViewModel.getUserAmount()
        initFragment()
        srl.setEnableAutoLoadMore(true)
        // With load-more turned off, the layout works only as pull-to-refresh, and the observer at
        // 74 ends each refresh.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            mViewModel.getUserAmount()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initAll, so a destroyed activity no longer gets events.
        EventBusUtils.unregister(this)
    }

    private fun initFragment() {

        // This one observer serves both the request from initAll and each refresh, so
        // finishRefresh also runs on the first load.
        observe(mViewModel.getUserAmount) {
            srl.finishRefresh()
            text_demon.text = (it.diamond).toString()
        }

        // Title order must match the fragment order at 89: index 0 is ShopDriverFragment and index
        // 1 is ShopHeadwearFragment.
        var mTitleDataList = arrayOf("座驾", "头像框")

        // 初始化各fragment
        val mycar = ShopDriverFragment.newInstance(Bundle().apply {
            // Each fragment gets its own "type" argument: 1 here and 2 for the second fragment.
            putInt("type", 1)
        })
        val petRider = ShopHeadwearFragment.newInstance(Bundle().apply {
            putInt("type", 2)
        })

        val tmpList: Array<Fragment> = arrayOf(mycar, petRider)
        val mFragmentPagerAdapter = CustomFragmentPagerAdapter(tmpList, supportFragmentManager)
        viewPager.adapter = mFragmentPagerAdapter // 为ViewPager设置Adapter
        // 设置允许被缓存的页面数
        viewPager.offscreenPageLimit = tmpList.size - 1

        toolbars.setNavigationOnClickListener {
            finish()
        }
        main_callet.setOnClickListener {
            startActivity<RechargeActivity>()
        }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The color-changing title sits inside a badge wrapper. Tapping it moves the pager
                // to that index and removes the badge, and isAutoCancelBadge also clears the badge
                // when the tab is selected.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#808080")
                simplePagerTitleView.selectedColor = Color.parseColor("#000000")
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 17.0f
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.badgeView = null // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 13dp width below, not the title's
                // width. The dp values are changed to pixels for this device.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 13.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The two ends of the line move at different speeds during a swipe, so the line
                // stretches out and then shrinks back.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(this@DriverActivity, R.color.colorBlue))
                return indicator
            }
        }
        // Adjust mode spreads the two titles evenly across the indicator instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        magicIndicator.navigator = commonNavigator
        // Page scrolls drive the indicator's animation, and title taps change the page through
        // currentItem at 117.
        ViewPagerHelper.bind<MagicIndicator>(magicIndicator, viewPager)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_driver
    }
}
