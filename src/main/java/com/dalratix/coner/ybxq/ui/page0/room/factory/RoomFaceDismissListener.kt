/*
 * When the attached dialog is dismissed, puts the iv_face image back to level 0.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.DialogInterface
import android.widget.ImageView

import com.dalratix.coner.ybxq.R

internal class RoomFaceDismissListener(
    private val listener: RoomActivityListener
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        listener.activity.findViewById<ImageView>(R.id.iv_face).setImageLevel(0)
    }
}
