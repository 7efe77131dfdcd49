package com.dalratix.coner.ybxq.widget.nicetab

interface OnTabSelectListener {
    fun onTabSelect(index: Int)

    /**
     * Asked before a tapped tab is selected; true keeps the current tab.
     */
    fun onInterruptSelect(index: Int): Boolean
}
