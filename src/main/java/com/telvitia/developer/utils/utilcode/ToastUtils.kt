/*
 * Shows toasts from any thread. Each public call funnels into show, which builds the toast on the
 * main thread, either at once or posted through a main-looper handler. The toast uses the gravity
 * and offsets from setGravity as they stand when the runnable runs.
 */
package com.telvitia.developer.utils.utilcode

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * -1 means setGravity was never called, so toasts keep the platform's default position.
     */
    private var gravity = -1
    private var xOffset = 0
    private var yOffset = 0

    /** Applies to every toast shown afterwards. */
    @JvmStatic
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
    }

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(@StringRes resId: Int) = show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    /** A null text shows nothing. Callable from any thread: the toast is shown on the main one. */
    private fun show(text: CharSequence?, duration: Int) {
        if (text == null) return
        val action = Runnable {
            val toast = Toast.makeText(Utils.getApp(), text, duration)
            if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset)
            toast.show()
        }
        // On the main thread the toast is shown at once, without waiting in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }
}
