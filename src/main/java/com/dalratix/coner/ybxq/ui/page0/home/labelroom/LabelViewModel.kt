/*
 * Builds a signed page request for the room list and publishes the parsed result through the
 * roomList LiveData that LabelRoomFragment observes.
 */
package com.dalratix.coner.ybxq.ui.page0.home.labelroom

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class LabelViewModel : BaseViewModel() {

    var roomList = MutableLiveData<MutableList<RoomListBean>>()

    fun roomList(type_id: String,keyword: String,user_id: String,p:Int) {

        val map = LinkedHashMap<String, Any>()


        // Empty filters are left out of the map, but page is always sent. LinkedHashMap keeps
        // insertion order into buildSecretHttpParams.
        if (type_id.isNotEmpty()) map["type_id"] = type_id

        if (keyword.isNotEmpty()) map["keyword"] = keyword

        if (user_id.isNotEmpty()) map["user_id"] = user_id


        map["page"] = p

        CNet.CRequest().let {

            val request = CNet.retrofit.create(LabelRequest::class.java)

            val body = HttpSignHelper().buildSecretHttpParams(map)

            it.mCall = request.roomList(body)

            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(result: Any?) {
                    // The untyped result is serialized back to JSON and parsed as a RoomListBean
                    // list.
                    roomList.value = JSON.parseArray(JSON.toJSONString(result), RoomListBean::class.java)
                }

                // Nothing is posted here, so a failed call leaves roomList and its observers
                // untouched.
                override fun onError(apiException: Throwable?) {

                }
            }).request()
        }
    }


}
