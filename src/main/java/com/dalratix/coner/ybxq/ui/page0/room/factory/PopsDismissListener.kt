/*
 * Closes the PopupWindow held in the ref's element on click, reading element only then so it can
 * be assigned later.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class PopsDismissListener constructor(val popupWindow: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (popupWindow.element as PopupWindow).dismiss()
    }
}
