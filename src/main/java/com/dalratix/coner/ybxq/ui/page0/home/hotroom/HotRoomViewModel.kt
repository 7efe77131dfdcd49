/*
 * Fetches one page of hot rooms per call. Each reply is parsed into RoomListBean objects and
 * published on roomList. Failures go to requestError, which the fragment observes to end loading.
 */
package com.dalratix.coner.ybxq.ui.page0.home.hotroom

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.home.labelroom.RoomListBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

/**
 *
 * 文件名：HotRoomViewModel
 */
class HotRoomViewModel : BaseViewModel() {

    /**
     * Each reply replaces the value, so observers see only the latest page, not a running list.
     */
    var roomList = MutableLiveData<List<RoomListBean>>()

    fun hotRoom(pageNumber: Int) {
        val request = CNet.CRequest()
        // The page number goes through HttpSignHelper, which builds the string map the form post
        // sends.
        request.mCall = CNet.retrofit.create(HotRoomRequest::class.java).hotRoom(HttpSignHelper().buildSecretHttpParams(mapOf("page" to pageNumber)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Round-trips the untyped payload through a JSON string to turn it into a
                    // typed RoomListBean list.
                    roomList.value = JSON.parseArray(JSON.toJSONString(t), RoomListBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

            })
            .request()
    }
}
