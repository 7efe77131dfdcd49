package com.telvitia.developer.utils.boardui

import android.app.Activity
import android.graphics.Rect
import android.view.View

object FKeyBoardHeightUtils {

    interface KeyBoardVisiableListener {
        /** heigth: the keyboard's height in pixels; contentView: the activity's content view. */
        fun showKeyBoard(heigth: Int, contentView: View?)

        fun hideKeyBoard(heigth: Int, contentView: View?)
    }

    /**
     * Watches the activity's window: when the visible part shrinks by more than a quarter of the
     * window, the soft keyboard is taken as shown; when it grows back, as hidden. Each change is
     * reported once.
     */
    @JvmStatic
    fun setKeyBoardHeigthListener(activity: Activity, listener: KeyBoardVisiableListener) {
        val decorView = activity.window.decorView
        var shown = false
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val windowHeight = decorView.rootView.height
            val keyboardHeight = windowHeight - visible.bottom
            val contentView = activity.findViewById<View>(android.R.id.content)
            if (keyboardHeight > windowHeight / 4) {
                if (!shown) {
                    shown = true
                    listener.showKeyBoard(keyboardHeight, contentView)
                }
            } else if (shown) {
                shown = false
                listener.hideKeyBoard(keyboardHeight, contentView)
            }
        }
    }
}
