/*
 * Runs the two room-type requests and publishes their results as LiveData for the activity to
 * observe. Each call wraps a Retrofit call, signed through HttpSignHelper, in a CRequest; failures
 * go to the shared requestError.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.RoomLabelBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class TagChooseViewModel : BaseViewModel() {
    val roomLabel = MutableLiveData<MutableList<RoomLabelBean>?>()
    val setRoomLabel = MutableLiveData<Int>()
    fun roomLabel() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(TagChooseRequest::class.java)
            .roomLabel(HttpSignHelper().buildSecretHttpParams(mapOf<String, String>()))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped response is written back to JSON and parsed again as a list of
                    // RoomLabelBean.
                    roomLabel.value = JSON.parseArray(JSON.toJSONString(t), RoomLabelBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }

    fun setRoomLabel(id: String, room_type_id: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(TagChooseRequest::class.java)
            .setRoomLabel(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "type" to room_type_id)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // 0 only signals success and carries no data.
                    setRoomLabel.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }
}
