/*
 * Final step of the password path: converts the room info response into a RoomDetailBean and opens
 * RoomActivity. The extras are that bean, the room id, the typed password, -1 as randoomIndex and
 * the whole random room list.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import org.jetbrains.anko.startActivity

class PasswordRoomEnterCallback(
    private val check: PasswordCheckCallback
) : CNet.ConerCallBack() {
    /**
     * The context is cast to Activity for overridePendingTransition, which must follow
     * startActivity to set that launch's slide animation; any other Context throws
     * ClassCastException.
     */
    override fun onSuccess(data: Any?) {
        // The context and list are reached through check.handler.callback, so they belong to the
        // RandomRoomCallback that began the chain; the response is serialized and re-parsed with
        // fastjson to get a typed bean.
        check.handler.callback.context.startActivity<RoomActivity>(
            "id" to (check.handler.callback.mutableList[0] as RandomRoomBean).id,
            "password" to check.password,
            "data" to JSON.parseObject(JSON.toJSONString(data), RoomDetailBean::class.java),
            "randoomIndex" to -1,
            "randoomRooms" to check.handler.callback.mutableList
        )
        (check.handler.callback.context as Activity).overridePendingTransition(
            R.anim.in_right2,
            R.anim.out_left2
        )
    }

    /**
     * A failed room info request opens nothing from this override.
     */
    override fun onError(apiException: Throwable?) {}
}
