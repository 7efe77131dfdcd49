/*
 * Shows the user's avatar and headwear over a two-tab pager whose pages are a headwear fragment
 * and a driver fragment. `initAll` registers for bus events, asks the view model for user info and
 * builds the pager. The info comes back through the observer set in `setListener`, which draws
 * both images and caches the result in `leftMenuBean`. Bus events with code 9 and 10 later change
 * the headwear image: code 9 shows a given picture, and code 10 falls back to the cached info. The
 * `MagicIndicator` tab strip is bound to the same `ViewPager`, so tabs and pages stay in step.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_dress.*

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

/**
 * 功能：换装/坐驾
 */
class DressActivity : BaseActivity<DressViewModel>() {

    /**
     * Stays null until the first user-info result arrives; an event with code 10 before then finds
     * no picture and hides the headwear image.
     */
    private var leftMenuBean: LeftMenuBean? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_dress
    }

    override fun initAll() {
        // Registration here is paired with the unregister in `onDestroy`, so the bus holds this
        // activity only while it is alive.
        EventBusUtils.register(this)
        // The result is not returned here; it arrives through `mViewModel.getLeftUserInfo`, which
        // `setListener` observes.
        mViewModel.getLeftUserInfo()
        initFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Runs on the main thread because both branches change view visibility and load images into
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            9 -> {//显示事件携带的头饰图片
                headWearImage.visibility = View.VISIBLE
                ImageLoader.loadImage(this, headWearImage, event.data.toString())
            }
            10 -> {//按当前用户信息恢复top头饰状态
                // The safe calls make a null cache or a null headwear count as empty, which hides
                // the image.
                if (leftMenuBean?.headwear?.head_picture.isNullOrEmpty()) {
                    headWearImage.visibility = View.GONE
                } else {
                    headWearImage.visibility = View.VISIBLE
                    ImageLoader.loadImage(this, headWearImage, leftMenuBean?.headwear?.head_picture)
                }
            }
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        observe(mViewModel.getLeftUserInfo) {
            // Cached so that an event with code 10 can later restore this state without another
            // request.
            leftMenuBean = it
            ImageLoader.loadImage(this, headImage, it.head_picture)
            // Loads a headwear picture only when one exists; otherwise it hides the view so no
            // stale picture stays on screen.
            if (!it.headwear.head_picture.isNullOrEmpty()) {
                ImageLoader.loadImage(this, headWearImage, it.headwear.head_picture)
                headWearImage.visibility = View.VISIBLE
            } else {
                headWearImage.visibility = View.GONE
            }
        }
    }

    private fun initFragment() {
        //创建数据
        val strings: Array<String> = arrayOf("头饰", "座驾")
        //创建ViewPager适配器
        val headwearBundle = Bundle().apply {
            // Type 1 goes to the headwear fragment and type 2 to the driver fragment; the
            // fragments read this value from their arguments.
            putInt("type", 1)
        }
        val headwearFragment = HeadwearFragment.newInstance(headwearBundle)
        val driverBundle = Bundle().apply {
            putInt("type", 2)
        }
        val driverFragment = DriverFragment.newInstance(driverBundle)
        // The order must match `strings`, because tab index i selects page i.
        val fragments = arrayOf<Fragment>(headwearFragment, driverFragment)
        val adapter = CustomFragmentPagerAdapter(fragments, supportFragmentManager)
        viewPager.adapter = adapter
        // With two pages this is 1, so both fragments stay in memory when the user switches tabs.
        viewPager.offscreenPageLimit = fragments.size - 1
        //初始化MagicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return strings.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#FF7D7C7C")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#FF0F0F0F")
                colorTransitionPagerTitleView.text = strings[index]
                // A tap moves the pager to this tab and removes any badge on it.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.badgeView = null
                }
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                // Also drops the badge when the tab becomes selected by swiping, not only by a
                // tap.
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // `MODE_EXACTLY` draws the line at the fixed `lineWidth` of 10dp rather than the
                // width of the title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(
                    ContextCompat.getColor(
                        this@DressActivity,
                        R.color.colorAccent
                    )
                )
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Links page-scroll callbacks to the indicator so the line and title colours follow the
        // swipe.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
