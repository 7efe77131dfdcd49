/*
 * Draws as a normal CheckBox, except that onDraw first gives the canvas to
 * CenterDrawableHelper.preDraw, so whatever that call changes on the canvas applies to the
 * standard drawing. Every constructor is marked as needing API 21.
 */
package com.dalratix.coner.ybxq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.widget.CheckBox
import androidx.annotation.RequiresApi

@SuppressLint("AppCompatCustomView")
class CenterDrawableCheckBox : CheckBox {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?) : super(context)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The defStyleRes constructor of the platform view exists only from API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onDraw(canvas: Canvas?) {
        CenterDrawableHelper.preDraw(this, canvas)
        super.onDraw(canvas)
    }
}
