package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.dalratix.coner.ybxq.R

/**
 * A check box drawn as a circle: filled when checked, an outline when not.
 */
class RoundCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        val size = (18 * resources.displayMetrics.density).toInt()
        val checked = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setSize(size, size)
        }
        val unchecked = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            setStroke((1.5f * resources.displayMetrics.density).toInt(), ContextCompat.getColor(context, R.color.gray_normal))
            setSize(size, size)
        }
        buttonDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(), unchecked)
        }
    }
}
