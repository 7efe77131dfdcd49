/*
 * Backs a room-settings screen: each public method sends one room request and reports the outcome
 * only through the LiveData fields below. Every call takes the same path: build a CNet.CRequest,
 * get a Retrofit proxy, pass the raw parameters through HttpSignHelper().buildSecretHttpParams,
 * attach a ConerCallBack, then call request(). Every failure goes to the inherited requestError,
 * and some also post to a method-specific error field. Each call builds its own request object, so
 * the methods need no particular call order.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist.BannedListRequest
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackListBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class RoomInfoViewModel : BaseViewModel() {

    /**
     * Holds the typed room details and is overwritten on each successful roomInfo call.
     */
    val roomInfo = MutableLiveData<RoomInfoBean>()
    val userBlackList = MutableLiveData<List<BlackListBean>>()
    /**
     * setRoomShow, setRoomBackground, resetRoomBg and setCoverPicture post 0 on success as a plain
     * completion signal. LiveData notifies observers on every setValue even when the value is
     * unchanged, so repeated successes each fire.
     */
    val setRoomShow = MutableLiveData<Int>()
    /**
     * Carries the key and value of a failed setRoomShow call, so observers can tell which setting
     * did not apply.
     */
    val setRoomShowError = MutableLiveData<SetRoomShowErrorClass>()
    /**
     * Receives the debar_white value of a failed setDebarWhitDe call; that method posts nothing on
     * success.
     */
    val setDebarWhitDeError = MutableLiveData<Int>()
    val setRoomBackground = MutableLiveData<Int>()
    val resetRoomBg = MutableLiveData<Int>()

    val setCoverPicture = MutableLiveData<Int>()

    data class SetRoomShowErrorClass(
        var key: String,
        var value: Int
    )

    fun roomInfo(id: String) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        request.mCall = api.roomInfo(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The callback yields an untyped object, so fastjson serializes it back to JSON
                // and re-parses it to get a RoomInfoBean.
                roomInfo.value = JSON.parseObject(JSON.toJSONString(t), RoomInfoBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }
        }).request()
    }

    fun userBlackList(p: Int) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(BannedListRequest::class.java)
        request.mCall = api.userBlackList(HttpSignHelper().buildSecretHttpParams(mapOf("page" to p)))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The payload is parsed as an array, so it must serialize to a JSON list; each
                // element becomes a BlackListBean.
                userBlackList.value =
                    JSON.parseArray(JSON.toJSONString(t), BlackListBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }
        }).request()
    }

    fun setRoomShow(
        id: String,
        key: String,
        value: Int
    ) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        // The map is Map<String, Any> because value is an Int; buildSecretHttpParams returns the
        // string map that the form-encoded call requires.
        request.mCall = api.setRoomShow(HttpSignHelper().buildSecretHttpParams(
            mapOf(
                "id" to id,
                "key" to key,
                "value" to value
            )
        ))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                setRoomShow.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
                // Reports the key and value captured from this call's own arguments, alongside the
                // generic error.
                setRoomShowError.value = SetRoomShowErrorClass(
                    key,
                    value
                )
            }
        }).request()
    }

    fun setDebarWhitDe(
        id: String,
        debar_white: Int
    ) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        request.mCall = api.setDebarWhitDe(HttpSignHelper().buildSecretHttpParams(
            mapOf(
                "id" to id,
                "debar_white" to debar_white
            )
        ))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
                setDebarWhitDeError.value = debar_white
            }

            // Success has no effect here; only failure can be observed, through
            // setDebarWhitDeError.
            override fun onSuccess(t: Any?) {}
        }).request()
    }

    fun setRoomBackground(
        id: String,
        picture: String
    ) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        request.mCall = api.setRoomBackground(HttpSignHelper().buildSecretHttpParams(
            mapOf(
                "id" to id,
                "picture" to picture
            )
        ))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                setRoomBackground.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }
        }).request()
    }

    fun resetRoomBg(
        id: String
    ) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        request.mCall = api.resetRoomBg(HttpSignHelper().buildSecretHttpParams(
            mapOf(
                "id" to id
            )
        ))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Shows a fixed success toast before signalling completion, which none of the
                // other setters do.
                showToast.value = "重置成功"
                resetRoomBg.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }
        }).request()
    }

    //上传封面
    fun setCoverPicture(id: String, cover_picture: String) {
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(RoomInfoRequest::class.java)
        // This endpoint takes the room id under room_id, while the other requests send it as id.
        request.mCall = api.setCoverPicture(HttpSignHelper().buildSecretHttpParams(
            mapOf(
                "room_id" to id,
                "cover_picture" to cover_picture
            )
        ))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                setCoverPicture.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }

            // Server messages are forwarded to showToast after the default handling in
            // super.onMessage.
            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }
        }).request()
    }
}
