package com.dalratix.coner.ybxq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * A label whose background runs from one colour to another, left to right, with rounded ends.
 */
@SuppressLint("AppCompatCustomView")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Colours as the server sends them, e.g. "#FF7A45". A colour that does not parse leaves the
     * background as it was.
     */
    fun setGradient(begin: String, end: String) {
        val colors = try {
            intArrayOf(Color.parseColor(begin), Color.parseColor(end))
        } catch (e: IllegalArgumentException) {
            return
        } catch (e: IndexOutOfBoundsException) {
            return
        }
        background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = resources.displayMetrics.density * 99
        }
    }
}
