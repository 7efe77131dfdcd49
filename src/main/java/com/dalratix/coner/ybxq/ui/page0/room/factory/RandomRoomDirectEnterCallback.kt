/*
 * Opens RoomActivity after room info loads on the no-password branch of RandomRoomCallback. The
 * extras are the room id, the parsed RoomDetailBean, -1 as randoomIndex and the full list, and the
 * slide transition is applied afterwards.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import org.jetbrains.anko.startActivity

class RandomRoomDirectEnterCallback(
    private val callback: RandomRoomCallback
) : CNet.ConerCallBack() {
    override fun onSuccess(data: Any?) {
        // The context must be an Activity, because it is cast for overridePendingTransition, which
        // has to follow startActivity to affect this launch.
        callback.context.startActivity<RoomActivity>(
            "id" to (callback.mutableList[0] as RandomRoomBean).id,
            "data" to JSON.parseObject(JSON.toJSONString(data), RoomDetailBean::class.java),
            "randoomIndex" to -1,
            "randoomRooms" to callback.mutableList
        )
        (callback.context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
    }

    /**
     * A failure here opens nothing.
     */
    override fun onError(apiException: Throwable?) {}
}
