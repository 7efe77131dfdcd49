/*
 * Dismisses the PopupWindow held in the ref when its view is tapped. The secondary constructor
 * wraps a plain PopupWindow in a ref.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class RoomActivityInitPop3(private val popupWindow: Ref.ObjectRef<*>) : View.OnClickListener {
    constructor(popupWindow: PopupWindow) : this(Ref.ObjectRef<PopupWindow>().apply { element = popupWindow })
    override fun onClick(view: View) {
        (popupWindow.element as PopupWindow).dismiss()
    }
}
