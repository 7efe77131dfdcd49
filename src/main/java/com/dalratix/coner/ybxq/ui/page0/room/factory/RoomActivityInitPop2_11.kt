/*
 * On a click, dismisses the PopupWindow kept in the ref. The extra constructor lets callers pass
 * the window itself instead of a ref.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class RoomActivityInitPop2_11 constructor(val popupWindow: Ref.ObjectRef<*>) : View.OnClickListener {
    constructor(popupWindow: PopupWindow) : this(Ref.ObjectRef<PopupWindow>().apply { element = popupWindow })
    override fun onClick(v: View) {
        (popupWindow.element as PopupWindow).dismiss()
    }
}
