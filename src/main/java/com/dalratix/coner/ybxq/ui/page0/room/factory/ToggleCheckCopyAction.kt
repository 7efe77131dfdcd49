/*
 * Routes a view id and a checked flag to a room control. Only cb_sound uses the flag. The iv_face
 * and iv_mic_open images get a simulated click, and other ids are ignored.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.ImageView
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox

class ToggleCheckCopyAction(private val listener: RoomActivityListener) : (Int?, Boolean) -> Unit {

    override fun invoke(id: Int?, checked: Boolean) {
        // A null id matches no branch and does nothing.
        when (id) {
            R.id.cb_sound -> {
                val sound =
                    listener.activity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound)
                // Sets the state directly rather than clicking, so the checkbox ends up equal to
                // checked.
                sound.isChecked = checked
            }
            // performClick runs whatever listener the image has.
            R.id.iv_face -> listener.activity.findViewById<ImageView>(R.id.iv_face).performClick()
            R.id.iv_mic_open -> listener.activity.findViewById<ImageView>(R.id.iv_mic_open).performClick()
            else -> {

            }
        }
    }
}
