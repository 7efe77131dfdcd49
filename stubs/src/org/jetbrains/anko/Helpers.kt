// Stand-in for Anko (anko-commons) runOnUiThread, backgroundDrawable and inputMethodManager helpers.
// Working replacement.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs [f] at once on the main thread, otherwise posts it to the main thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else mainHandler.post { f() }
}

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
