/*
 * Shows each message as a long toast centred on screen, with zero offsets set before every
 * showLong call.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.Gravity
import com.telvitia.developer.utils.utilcode.ToastUtils

object RoomInitLiveDataObserve32:(String)->Unit {
    override fun invoke(message: String) {
        ToastUtils.setGravity(
            Gravity.CENTER,
            0,
            0
        )
        ToastUtils.showLong(message)
    }


}
