/*
 * Hides the given view when the countdown runs out, and each tick does nothing. Like any
 * CountDownTimer, it starts counting only after start() is called.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView

class NumberCountDownTimer(private val activity: RoomActivity,
                           private val view: ImageView,
                           millisInFuture: Long,
                           countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        view.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
    }

}
