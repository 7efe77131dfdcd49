/*
 * Runs a subclass's click handler only when this listener's own SingleClickCore lets the click
 * through, so each listener throttles separately.
 */
package com.telvitia.developer.utils.singleclick

import android.view.View

abstract class OnBaseClickListener : View.OnClickListener {
    private val singleClickCore = SingleClickCore()

    override fun onClick(v: View?) {
        singleClickCore.check { onBaseClick(v) }
    }

    abstract fun onBaseClick(v: View?)
}
