package com.dalratix.coner.ybxq.widget.nicetab

interface BadgeDismissListener {
    /**
     * The user dismissed the badge of the tab at position.
     */
    fun onDismiss(position: Int)
}
