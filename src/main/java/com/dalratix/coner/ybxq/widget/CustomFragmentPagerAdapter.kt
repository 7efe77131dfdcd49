/*
 * Supplies a fixed array of fragments to a view pager: each position returns the fragment at that
 * index, and the page count is the array length.
 */
package com.dalratix.coner.ybxq.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CustomFragmentPagerAdapter(var mFragments: Array<Fragment>, var fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int):Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

}
