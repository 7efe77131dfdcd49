package com.dalratix.coner.ybxq.ui.page0.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Result pages of one search. Every search builds new pages at the same positions, so each page is
 * kept under its own id: the fragment manager then never hands back a page of an older search.
 */
class SearchFragmentPagerAdapter(var mFragments: Array<Fragment>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItemId(position: Int): Long {
        return System.identityHashCode(mFragments[position]).toLong()
    }
}
