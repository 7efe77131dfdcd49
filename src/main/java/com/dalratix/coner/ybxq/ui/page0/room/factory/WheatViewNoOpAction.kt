/*
 * Singleton view action that does nothing with the view it receives.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

object WheatViewNoOpAction : (View) -> Unit {
    override fun invoke(it: View) {

    }
}
