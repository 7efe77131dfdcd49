/*
 * Loads an image synchronously through Glide from a drawable resource id or a URL, as a Bitmap or
 * a Drawable. Each method builds the request and applies the options only when some are given. It
 * then blocks the calling thread on submit().get() until decoding ends.
 */
package com.dalratix.coner.ybxq.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

object MyGlide {

    @Throws(InterruptedException::class, ExecutionException::class)
    fun bitmap(
        context: Context,
        resource: Int,
        option: RequestOptions? = null
    ): Bitmap {
        val bitmapTypeRequestBuilder: RequestBuilder<Bitmap> = Glide
            .with(context)
            .asBitmap()
            .load(resource)
        if (option != null) {
            bitmapTypeRequestBuilder.apply(option)
        }
        // With no size given, submit() loads the image at its original size. get() waits for the
        // result and rethrows a failed load as ExecutionException, or throws InterruptedException
        // if the wait is interrupted.
        return bitmapTypeRequestBuilder.submit().get()
    }

    fun bitmap(
        context: Context,
        url: String,
        option: RequestOptions? = null
    ): Bitmap {
        val bitmapTypeRequestBuilder: RequestBuilder<Bitmap> = Glide
            .with(context)
            .asBitmap()
            .load(url)
        if (option != null) {
            bitmapTypeRequestBuilder.apply(option)
        }
        return bitmapTypeRequestBuilder.submit().get()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun drawable(
        context: Context,
        url: String,
        option: RequestOptions? = null
    ): Drawable {
        val bitmapTypeRequestBuilder: RequestBuilder<Drawable> = Glide
            .with(context)
            .asDrawable()
            .load(url)
        if (option != null) {
            bitmapTypeRequestBuilder.apply(option)
        }
        return bitmapTypeRequestBuilder.submit().get()
    }
}
