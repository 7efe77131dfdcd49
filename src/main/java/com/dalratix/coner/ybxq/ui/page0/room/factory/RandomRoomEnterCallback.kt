/*
 * Opens RoomActivity once the room info request from RandomRoomCallback's status 0 branch
 * succeeds. The response is turned into a RoomDetailBean through a fastjson round trip, and the
 * first room's id, -1 as randoomIndex and the whole list are passed, with no password.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import org.jetbrains.anko.startActivity

/**
 * 获取房间信息成功后进入房间的回调
 */
class RandomRoomEnterCallback(
    private val callback: RandomRoomCallback
) : CNet.ConerCallBack() {
    override fun onSuccess(o: Any?) {
        // Throws if the list is empty, if element 0 is not a RandomRoomBean, or if the context is
        // not an Activity.
        callback.context.startActivity<RoomActivity>(
            "id" to (callback.mutableList[0] as RandomRoomBean).id,
            "data" to JSON.parseObject(JSON.toJSONString(o), RoomDetailBean::class.java),
            "randoomIndex" to -1,
            "randoomRooms" to callback.mutableList
        )
        (callback.context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
    }

    /**
     * Nothing is shown if the request fails.
     */
    override fun onError(apiException: Throwable?) {}
}
