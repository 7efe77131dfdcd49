/*
 * Click handler that calls the view model's clearCardiac with the activity id and the bean's pit,
 * or pit 0 when the bean is null.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean

internal class ClearCardiacAction(private val activity: RoomActivity, private val roomUserInfoBean: RoomUserInfoBean?):(View) -> Unit {
    override fun invoke(it: View) {
        activity.mViewModel.clearCardiac(activity.id, roomUserInfoBean?.pit ?: 0)
    }

}
