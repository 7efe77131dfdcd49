/*
 * Serves a fixed list of prebuilt views to a ViewPager, with each view acting as its own page key.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The gift pages of one category: one ready grid per page, in list order.
 */
class HomeTopicPagerAdapter(private val pagerViews: List<View>) : PagerAdapter() {

    override fun getCount(): Int = pagerViews.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pagerViews[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
