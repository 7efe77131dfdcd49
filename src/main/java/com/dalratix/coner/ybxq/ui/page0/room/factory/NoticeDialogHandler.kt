/*
 * A single shared click callback whose invoke accepts a View and does nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

/**
 * 不做任何操作的 View 回调
 */
object NoticeDialogHandler : (View) -> Unit{
    override fun invoke(view: View){}
}
