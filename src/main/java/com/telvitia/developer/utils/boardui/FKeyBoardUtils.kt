/*
 * Shows or hides the soft keyboard through the InputMethodManager taken from the given context.
 */
package com.telvitia.developer.utils.boardui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object FKeyBoardUtils {
    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Opens the soft keyboard for editText. */
    @JvmStatic
    fun openKeybord(editText: EditText, context: Context) {
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the soft keyboard opened for editText. */
    @JvmStatic
    fun closeKeybord(editText: EditText, context: Context) {
        // Hides by editText's window token, with no flags.
        imm(context).hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
