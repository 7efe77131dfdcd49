/*
 * Opens and closes the soft keyboard for a view through the input method service of the view's
 * context.
 */
package com.telvitia.developer.utils.utilcode

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    private fun imm(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Focuses the view and opens the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(view: View) {
        // Makes focus possible, even in touch mode, so that requestFocus can succeed before the
        // keyboard is asked for.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        imm(view).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
