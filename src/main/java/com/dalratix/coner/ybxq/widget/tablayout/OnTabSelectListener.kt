/*
 * Callback interface that reports tab positions when a tab is newly selected or selected again.
 */
package com.dalratix.coner.ybxq.widget.tablayout

interface OnTabSelectListener {

    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
