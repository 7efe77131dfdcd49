/*
 * Singleton click handler that ignores the view and does nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

internal object  EmptyViewAction:(View) -> Unit {
    override fun invoke(it: View) {
    }
}
