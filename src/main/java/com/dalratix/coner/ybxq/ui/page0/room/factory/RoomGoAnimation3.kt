/*
 * Provides a shared click listener whose handler ignores every click.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View

object RoomGoAnimation3:View.OnClickListener{
    override fun onClick(view: View?) {

    }


}
