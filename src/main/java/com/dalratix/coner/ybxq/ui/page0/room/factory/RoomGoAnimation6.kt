/*
 * Timer task that ends the shown marquee: it clears isMarqueeRuning, hides the marquee view, drops
 * the first queued message and calls goAnimation for the next.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.widget.SingleMarqueeTextView
import java.util.TimerTask

class RoomGoAnimation6(private val activity:RoomActivity) : TimerTask() {
    override fun run() {
        // run() executes on the Timer's thread, so the view and list changes are posted to the UI
        // thread.
        activity.runOnUiThread {
            activity.isMarqueeRuning = false
            activity.findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility =
                View.GONE
            activity.messages.removeAt(0)
            activity.goAnimation()
        }
    }
}
