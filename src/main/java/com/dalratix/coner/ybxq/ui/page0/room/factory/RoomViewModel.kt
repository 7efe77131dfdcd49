package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onMessage
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.collectroom.CollectRoomRequest
import com.dalratix.coner.ybxq.util.HttpSignHelper

class RoomViewModel {

    suspend fun collectRoom(room_id: String) = CNet.CSynchronizedRequest().run {
        val params = mapOf("room_id" to room_id)
        val api = CNet.retrofit.create(CollectRoomRequest::class.java)
        val call = api.collectRoom(HttpSignHelper().buildSecretHttpParams(params))
        call.onSuccess {
            // data is untyped, so it is round-tripped through JSON to read status. getIntValue
            // yields 0 when status is absent.
            collectRoom.use(JSON.parseObject(JSON.toJSONString(data)).getIntValue("status"))
        }.onMessage {
            showToast.use(info)
        }
    }

}
