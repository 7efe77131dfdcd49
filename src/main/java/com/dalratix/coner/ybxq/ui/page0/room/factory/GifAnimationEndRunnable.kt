/*
 * Hides the GifTarget's view and drops its image by nulling both the bitmap and the drawable, so
 * the view no longer holds the finished GIF.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

class GifAnimationEndRunnable(private val callback: GifAnimationCallback) : Runnable {
    override fun run() {
        callback.target.view.visibility = View.GONE
        callback.target.view.setImageBitmap(null)
        callback.target.view.setImageDrawable(null)
    }
}
