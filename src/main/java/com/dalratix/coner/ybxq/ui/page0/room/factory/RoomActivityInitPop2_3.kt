/*
 * Closes the PopupWindow stored in the ref whenever the attached view is clicked. A PopupWindow
 * can be given directly through the second constructor.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class RoomActivityInitPop2_3 constructor(val popupWindow: Ref.ObjectRef<*>) : View.OnClickListener {
    constructor(popupWindow: PopupWindow) : this(Ref.ObjectRef<PopupWindow>().apply { element = popupWindow })
    override fun onClick(v: View) {
        (popupWindow.element as PopupWindow).dismiss()
    }
}
