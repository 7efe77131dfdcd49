/*
 * Builds a three-tab contacts screen in which each tab is a ContactsSubFragment for one list kind
 * ("friend", "follow", "fans"), paged by a ViewPager and headed by a MagicIndicator tab strip.
 * initAll is the entry point and only calls initFragment, which sets up the pager adapter first,
 * then the navigator with its title views and underline indicator. Last, it binds the indicator to
 * the pager. Tab position i means the same thing in mTitles, in the fragments array and in the
 * navigator, so the three lists must stay in the same order and be the same length.
 */
package com.dalratix.coner.ybxq.ui.page1.messagehome.contacts

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment.ContactsSubFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_contacts.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class ContactsFragment : BaseFragment<BaseViewModel>(){
    override fun getLayoutRes(): Int = R.layout.fragment_contacts

    override fun initAll() {
        initFragment()
    }

    private fun initFragment() {
        // Index i here must match fragments[i] below: titles are looked up by the pager index in
        // getTitleView.
        val mTitles = arrayOf("好友","关注","粉丝")
        val fragments:Array<Fragment> = arrayOf(ContactsSubFragment.newInstance("friend"),
            ContactsSubFragment.newInstance("follow"),ContactsSubFragment.newInstance("fans"))
        val adapter = CustomFragmentPagerAdapter(fragments,childFragmentManager)

        viewPager.adapter = adapter
        // With three pages this is 2, so every sub-fragment stays alive when switching tabs and
        // its list is not rebuilt.
        viewPager.offscreenPageLimit = fragments.size-1
        var commonNavigator =  CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitles.size

            // Wraps a colour-fading text title inside a badge container, so a badge can later be
            // shown over the tab text.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                var pagerTitleView = BadgePagerTitleView(context)
                colorTransitionPagerTitleView.run {
                    normalColor = Color.parseColor("#C5C5C5")
                    selectedColor = Color.BLACK
                    textSize =14f
                    setTypeface(null, Typeface.BOLD)
                    text = mTitles[index]
                    // A tap switches the pager to this tab and clears any badge on it directly,
                    // without waiting for the page change.
                    setOnClickListener {
                        viewPager.currentItem = index
                        pagerTitleView.badgeView = null
                    }
                }
                pagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                // Also clears the badge when the tab is selected by swiping rather than by
                // tapping.
                pagerTitleView.isAutoCancelBadge = true


                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // MODE_EXACTLY makes the underline use the fixed lineWidth (10dp) instead of the
                // title width, with a 3dp radius rounding the 6dp-high line.
                return  LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(Color.parseColor("#F9DE53"))
                }
            }

        }


        magicIndicator.navigator = commonNavigator



        // Needs both the navigator and the pager adapter set first: it forwards the pager's scroll
        // and selection events so the indicator follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)

    }

}
