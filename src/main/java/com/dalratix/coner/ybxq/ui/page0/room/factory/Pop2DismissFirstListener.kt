package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * The popup is read from the ref at click time, so the ref can be filled later.
 */
internal class Pop2DismissFirstListener constructor(val popupWindow: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (popupWindow.element as PopupWindow).dismiss()
    }
}
