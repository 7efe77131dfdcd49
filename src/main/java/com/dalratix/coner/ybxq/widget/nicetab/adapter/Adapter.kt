package com.dalratix.coner.ybxq.widget.nicetab.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment of the list, in its order. The pages are told their visibility through
 * setUserVisibleHint, which the lazy fragments load on.
 */
@Suppress("DEPRECATION")
class Adapter(fm: FragmentManager, private val list: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size
}
