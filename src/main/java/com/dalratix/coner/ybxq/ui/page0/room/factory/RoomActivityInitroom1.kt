/*
 * Dismisses the given PopupWindow when the view it is attached to is clicked.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow

/**
 * 点击后关闭弹窗
 */
class RoomActivityInitroom1(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        popupWindow.dismiss()

        popupWindow.dismiss()
    }
}
