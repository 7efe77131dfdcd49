package com.telvitia.developer.utils.utilcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Loads pictures (URLs or local files) with Glide. A null context loads nothing.
 */
object ImageLoader {

    interface OnDrawableListener : DrawableCallback

    interface OnBitmapListener {
        fun onSuccess(bitmap: Bitmap)
    }

    /** Gets the picture's width and height in pixels. */
    interface OnLoadListener {
        fun onSuccess(width: Int, height: Int)
    }

    private fun glide(context: Context?): RequestManager? = context?.let { Glide.with(it) }

    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, url: String?) {
        glide(context)?.load(url)?.into(imageView)
    }

    /** Centre-cropped, corners rounded by radius pixels. */
    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, url: String?, radius: Int) {
        glide(context)?.load(url)?.transform(CenterCrop(), RoundedCorners(radius))?.into(imageView)
    }

    /** A head picture, cut to a circle. */
    @JvmStatic
    fun loadHead(context: Context?, imageView: ImageView, url: String?) {
        glide(context)?.load(url)?.circleCrop()?.into(imageView)
    }

    /**
     * A head picture for a view that rounds itself (RoundedImageView): set without the cross-fade,
     * whose transition drawable such views cannot round.
     */
    @JvmStatic
    fun loadHead2(context: Context?, imageView: ImageView, url: String?) {
        glide(context)?.load(url)?.dontAnimate()?.into(imageView)
    }

    /** The whole picture, scaled to fit inside the view. */
    @JvmStatic
    fun loadImage3(context: Context?, imageView: ImageView, url: String?) {
        glide(context)?.load(url)?.fitCenter()?.into(imageView)
    }

    /** placeholder (a drawable or colour resource; 0 = none) shows while loading and on failure. */
    @JvmStatic
    fun loadImageDefault(context: Context?, imageView: ImageView, url: String?, placeholder: Int) {
        glide(context)?.load(url)?.placeholder(placeholder)?.error(placeholder)?.into(imageView)
    }

    /** A picture from a file on this device. */
    @JvmStatic
    fun loadImageLocal(context: Context?, imageView: ImageView, path: String) {
        glide(context)?.load(File(path))?.into(imageView)
    }

    /**
     * Loads url into the view (path) and, once loaded, tells listener the picture's width and
     * height, so the caller can size the view to the picture's ratio.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImageWH(context: Context?, path: ImageView, url: String?, listener: OnLoadListener? = null) {
        glide(context)?.load(url)?.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                if (resource != null) listener?.onSuccess(resource.intrinsicWidth, resource.intrinsicHeight)
                return false
            }
        })?.into(path)
    }

    /** Loads url and hands the drawable to listener (only when it loads). */
    @JvmStatic
    fun getImageDrawable(context: Context?, url: String?, listener: OnDrawableListener) {
        glide(context)?.load(url)?.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                listener.onSuccess(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Loads url at its own size and hands the bitmap to listener (only when it loads). */
    @JvmStatic
    fun getImageBitmap(context: Context?, url: String?, listener: OnBitmapListener) {
        glide(context)?.asBitmap()?.load(url)?.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener.onSuccess(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Loads url and tells listener its width and height in pixels (only when it loads). */
    @JvmStatic
    fun getImageWH(context: Context?, url: String?, listener: OnLoadListener) {
        glide(context)?.asBitmap()?.load(url)?.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener.onSuccess(resource.width, resource.height)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
