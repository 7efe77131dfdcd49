/*
 * Shows a loaded GIF in the given view and starts it. Twenty seconds later, GifDisposeConsumer
 * clears and hides the view on the main thread. The timer's Disposable is stored in the activity's
 * trickyDisposables, keyed by the view.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class Gif3Target(private val activity: RoomActivity,
                 val view: ImageView) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Any resource that is not a GIF is ignored, and the view stays unchanged. No loop count
        // is set, so the GIF plays by its own loop setting until the timer fires.
        if (resource is GifDrawable) {
            view.setImageDrawable(resource)
            resource.start()
            val disposable = Observable.timer(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(GifDisposeConsumer<Long>(this))
            activity.trickyDisposables[view] = disposable
        }
    }

}
