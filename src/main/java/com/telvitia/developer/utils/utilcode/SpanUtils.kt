package com.telvitia.developer.utils.utilcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.annotation.ColorInt

/**
 * Builds styled text piece by piece: each append/appendImage/appendSpace starts a piece, and the
 * set... calls that follow style that latest piece.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var pieceStart = 0

    fun append(text: CharSequence?): SpanUtils {
        pieceStart = builder.length
        builder.append(text ?: "")
        return this
    }

    /** The drawable at its intrinsic size (unless it already has bounds), bottom-aligned. */
    fun appendImage(drawable: Drawable): SpanUtils {
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        pieceStart = builder.length
        builder.append(IMAGE_CHAR)
        builder.setSpan(ImageSpan(drawable), pieceStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * The drawable with an alignment: 3 lines its top up with the top of the line; any other
     * value bottom-aligns it as appendImage(drawable) does. No drawable appends nothing.
     */
    fun appendImage(drawable: Drawable?, align: Int): SpanUtils {
        drawable ?: return this
        appendImage(drawable)
        if (align == ALIGN_TOP) {
            builder.removeSpan(builder.getSpans(pieceStart, builder.length, ImageSpan::class.java).last())
            builder.setSpan(TopImageSpan(drawable), pieceStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    private class TopImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.save()
            canvas.translate(x, top.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    fun appendImage(bitmap: Bitmap): SpanUtils =
        appendImage(BitmapDrawable(Utils.getApp().resources, bitmap))

    /** count space characters. */
    fun appendSpace(count: Int): SpanUtils {
        pieceStart = builder.length
        repeat(count) { builder.append(' ') }
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils {
        builder.setSpan(ForegroundColorSpan(color), pieceStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** The TextView needs a LinkMovementMethod for the click to reach the span. */
    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        builder.setSpan(clickSpan, pieceStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder = builder

    private companion object {
        /** Object replacement character: the text an image span covers. */
        const val IMAGE_CHAR = "\uFFFC"
        const val ALIGN_TOP = 3
    }
}
