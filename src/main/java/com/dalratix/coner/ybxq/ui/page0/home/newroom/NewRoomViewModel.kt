/*
 * Requests one page of new rooms and publishes the result through LiveData. The page number is
 * signed into a form map and sent through NewRoomRequest. The untyped reply is then turned into
 * RoomListBean objects for roomList, and failures go to requestError.
 */
package com.dalratix.coner.ybxq.ui.page0.home.newroom

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.home.labelroom.RoomListBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class NewRoomViewModel : BaseViewModel() {
    var roomList = MutableLiveData<MutableList<RoomListBean>>()
    fun newRoom(p:Int) {
        val res = CNet.CRequest()
        val requestMap = mapOf(
            "page" to p
        )

        val request = CNet.retrofit.create(NewRoomRequest::class.java)
        // The signed map returned here is what the form body carries.
        val bodyMap = HttpSignHelper().buildSecretHttpParams(requestMap)
        res.mCall = request.newRoom(bodyMap)

        res.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped reply is written out as JSON and parsed back as a RoomListBean
                // array, which maps its fields onto the beans.
                roomList.value =
                    JSON.parseArray(
                        JSON.toJSONString(t),
                        RoomListBean::class.java
                    )
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }
        }).request()
    }
}
