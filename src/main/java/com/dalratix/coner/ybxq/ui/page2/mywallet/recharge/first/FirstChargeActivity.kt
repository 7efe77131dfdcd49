/*
 * Shows a first-recharge activity page. initAll asks the view model for the activity data, and the
 * observer set in setListener fills the header and builds one tab page per treasure box. Each box
 * goes whole into its own fragment as a serialized bundle argument. Titles and fragments are added
 * in the same loop, so tab index and page index always match. initFragment then links the pager
 * and the tab indicator, while the toolbar and the recharge button only leave the page.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.TranslucentActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_first_charge.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import org.jetbrains.anko.startActivity

class FirstChargeActivity : TranslucentActivity<FirstChargeViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_first_charge
    }

    override fun initAll() {
        // The result is not returned here; it is delivered through mViewModel.activityHome, which
        // the observer in setListener consumes.
        mViewModel.activityHome()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        rechargeBtn.setOnClickListener {
            startActivity<RechargeActivity>()
        }

        // Every emission rebuilds the adapter and the navigator from the current treasure list;
        // for example, three boxes give three tab titles and three fragments, in list order.
        observe(mViewModel.activityHome) { bean ->
            userRechargeText.text = "累计充值${bean.user_recharge}元"
            ImageLoader.loadImage(this, appBarBackgroundImage, bean.background_image)
            val titles = mutableListOf<String>()
            val fragments = mutableListOf<Fragment>()
            bean.treasure.forEach {
                titles.add(it.boxname)
                val bundle = Bundle()
                // The key "data" is the argument name the fragment receives; the box object must
                // stay Serializable for this to work.
                bundle.putSerializable("data", it)
                fragments.add(FirstChargeFragment.newInstance(bundle))
            }
            initFragment(titles.toTypedArray(), fragments.toTypedArray())
        }
    }

    private fun initFragment(title: Array<String>, mFragments: Array<Fragment>) {
        val pagerAdapter = CustomFragmentPagerAdapter(
            mFragments,
            supportFragmentManager
        )
        viewPager.adapter = pagerAdapter
        // Keeps every page loaded at once: four boxes give a limit of 3, and a single box gives 0.
        viewPager.offscreenPageLimit = mFragments.size - 1

        val mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the titles array, which has the same length as the
                // fragments array because both are filled in one loop.
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val badgePagerTitleView = BadgePagerTitleView(context)
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(
                    context
                )
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#FF8C8C8C")
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(this@FirstChargeActivity, R.color.colorAccent)
                colorTransitionPagerTitleView.text = title[index]
                // Clicking a tab selects the page at the same index, so tab order must follow
                // fragment order.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.badgeView = null // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                // cancel badge when click tab
                badgePagerTitleView.isAutoCancelBadge = true

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.roundRadius = 0f
                indicator.startInterpolator = LinearInterpolator()
                indicator.endInterpolator = LinearInterpolator()
                // This padding sets how far the filled white block extends above and below the tab
                // text.
                indicator.verticalPadding = 40
                indicator.fillColor =
                    ContextCompat.getColor(this@FirstChargeActivity, R.color.white)
                return indicator
            }
        }
        magicIndicator.navigator = mCommonNavigator

        // Links the indicator to the pager so that swipes move the highlight and tab clicks change
        // pages.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
