/*
 * Resets the activity's iv_music image to level 0 whenever the dialog it listens to is dismissed.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.DialogInterface
import android.widget.ImageView
import com.dalratix.coner.ybxq.R

class MusicDismissAction(private val listener: RoomActivityListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // The iv_music view must be in the current layout, or this dereference throws.
        listener.activity.findViewById<ImageView>(R.id.iv_music).setImageLevel(0)
    }
}
