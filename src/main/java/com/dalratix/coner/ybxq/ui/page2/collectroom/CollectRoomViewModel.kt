/*
 * Loads one page of the user's collected rooms and sends a collect request for a single room, and
 * publishes each result through its own LiveData for the screen to observe. Both methods launch a
 * coroutine and call CNet.CSynchronizedRequest() before building the service. They sign the
 * parameter map with HttpSignHelper, and they act only when the call succeeds. The untyped
 * response data is written back to a JSON string and parsed with fastjson into the target type.
 */
package com.dalratix.coner.ybxq.ui.page2.collectroom

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.bean.CollectRoomBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class CollectRoomViewModel : BaseViewModel() {

    /**
     * Receives the parsed room list for the page most recently requested.
     */
    val collectRoomList = MutableLiveData<List<CollectRoomBean>>()
    /**
     * Pairs the list row that was tapped with the collect status that the server returns.
     */
    val collectRoom = MutableLiveData<CollectRoomClass>()

    fun collectRoomList(page: Int) {
        launch {
            CNet.CSynchronizedRequest()
            val params = mapOf("page" to page)
            val service = CNet.retrofit.create(CollectRoomRequest::class.java)
            service.collectRoomList(
                HttpSignHelper().buildSecretHttpParams(params)
            )
                .onSuccess {
                    // Turning data into a string and parsing it again converts the untyped payload
                    // into CollectRoomBean objects.
                    collectRoomList.use(
                        JSON.parseArray(
                            JSON.toJSONString(data),
                            CollectRoomBean::class.java
                        )
                    )
                }
        }
    }

    /**
     * The position is never sent to the server. It is carried through into CollectRoomClass so the
     * observer knows which row to update.
     */
    fun collectRoom(position: Int, room_id: String) {
        launch {
            CNet.CSynchronizedRequest()
            val params = mapOf("room_id" to room_id)
            val service = CNet.retrofit.create(CollectRoomRequest::class.java)
            service.collectRoom(
                HttpSignHelper().buildSecretHttpParams(params)
            )
                .onSuccess {
                    // fastjson's getIntValue gives 0 when the "status" key is absent.
                    collectRoom.postValue(
                        CollectRoomClass(
                            position,
                            JSON.parseObject(JSON.toJSONString(data)).getIntValue("status")
                        )
                    )
                }
        }
    }

    class CollectRoomClass(var position: Int, var status: Int)

}
