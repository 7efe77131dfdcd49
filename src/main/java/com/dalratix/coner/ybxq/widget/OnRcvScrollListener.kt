package com.dalratix.coner.ybxq.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells, each time a list stops scrolling, whether it rests at its bottom.
 */
abstract class OnRcvScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onBottom(!recyclerView.canScrollVertically(1))
        }
    }

    abstract fun onBottom(isBotttom: Boolean)
}
