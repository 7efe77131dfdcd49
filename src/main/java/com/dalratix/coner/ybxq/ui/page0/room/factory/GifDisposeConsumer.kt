/*
 * Runs when Gif3Target's 20-second timer emits and ignores the emitted value. It clears the view's
 * resource id, bitmap and drawable, then hides the view.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

import io.reactivex.functions.Consumer

class GifDisposeConsumer<T>(private val target: Gif3Target) : Consumer<Long> {

    override fun accept(aLong: Long?) {
        target.view.setImageResource(0)
        target.view.setImageBitmap(null)
        target.view.setImageDrawable(null)
        target.view.visibility = View.GONE
    }

}
