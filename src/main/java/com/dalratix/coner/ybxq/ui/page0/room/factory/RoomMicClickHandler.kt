/*
 * Forwards menu choices to the room's own controls, so each runs through that view's existing
 * click logic.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.ImageView

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox

internal class RoomMicClickHandler(
    private val listener: RoomActivityListener
) : (Int?, Boolean) -> Unit {

    override fun invoke(which: Int?, state: Boolean) {
        // A null or unknown id does nothing, and only cb_sound uses state.
        when (which) {
            R.id.cb_sound -> listener.activity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked = state
            R.id.txt_music -> listener.activity.findViewById<ImageView>(R.id.iv_music).performClick()
            R.id.tv_up_mic -> listener.activity.findViewById<ImageView>(R.id.iv_mic_open).performClick()
        }
    }
}
