/*
 * Runs the network calls for a room's online-user screen and publishes each result through a
 * LiveData field the UI observes. Every method follows the same steps: build a parameter map, sign
 * it with HttpSignHelper, create the Retrofit service, attach a CNet.ConerCallBack, and call
 * request(). Results are assigned with .value, so the callbacks must arrive on the main thread.
 * Failures of the manager and kick-out calls post nothing, so the UI sees only successes or
 * toasts.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomRequest
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class UserOnLineViewModel : BaseViewModel() {

    /**
     * Error and complete both post a constant 0. Observers react to the event, not to the number.
     */
    val roomOnLineSuccess: MutableLiveData<MutableList<OnlineUserBean>> = MutableLiveData()
    val roomOnLineError: MutableLiveData<Int> = MutableLiveData()
    val roomOnLineComplete: MutableLiveData<Int> = MutableLiveData()
    val setRoomManager: MutableLiveData<String> = MutableLiveData() // 设为管理员成功
    val deleteRoomManager: MutableLiveData<DeleteRoomManagerClass> = MutableLiveData() // 取消管理员成功
    var kickOutRoom: MutableLiveData<kickOutRoomClass> = MutableLiveData()
    var userRoomInfo: MutableLiveData<RoomDetailBean> = MutableLiveData()
    var userRoomInfoError: MutableLiveData<Boolean> = MutableLiveData()

    fun roomOnLine(id: String, page: Int) {
        val cRequest = CNet.CRequest()

        // page is an Int while id is a String, so the map is inferred with a wider value type than
        // the String map the service takes. The signed map in param1 is what gets sent.
        val param = mapOf(
                "id" to id,
                "page" to page
        )
        val mCall = CNet.retrofit.create(UserOnLineRequest::class.java)
        val param1 = HttpSignHelper().buildSecretHttpParams(param)
        cRequest.mCall = mCall.roomOnLine(param1)

        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped result is written back to JSON with fastjson and parsed as a list of
                // OnlineUserBean.
                roomOnLineSuccess.value =
                    JSON.parseArray(JSON.toJSONString(t), OnlineUserBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                roomOnLineError.value = 0
            }

            override fun onComplete() {
                super.onComplete()
                roomOnLineComplete.value = 0
            }
        })
            .request()
    }

    fun setRoomManager(id: String, user_id: String) {
        val cRequest = CNet.CRequest()

        // The user id is sent under the key "user_code", not "user_id".
        val param = mapOf(
                "id" to id,
                "user_code" to user_id
        )
        val mCall = CNet.retrofit.create(UserOnLineRequest::class.java)
        val param1 = HttpSignHelper().buildSecretHttpParams(param)

        cRequest.mCall = mCall.setRoomManager(param1)

        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Posts the user id back so the UI can find the row to update.
                setRoomManager.value = user_id
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                // Any server message, whatever its status, becomes a toast.
                showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {}
        })
            .request()
    }

    fun deleteRoomManager(id: String, user_id: String, position: Int) {
        val cRequest = CNet.CRequest()

        val param = mapOf(
                "id" to id,
                "user_id" to user_id
        )
        val mCall = CNet.retrofit.create(UserOnLineRequest::class.java)
        val param1 = HttpSignHelper().buildSecretHttpParams(param)

        cRequest.mCall = mCall.deleteRoomManager(param1)

        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Carries the list position so the UI can update that row without searching.
                deleteRoomManager.value = DeleteRoomManagerClass(position, user_id)
            }

            override fun onError(apiException: Throwable?) {}
        })
            .request()
    }

    fun kickOutRoom(id: String, user_id: String, nickname: String) {
        val cRequest = CNet.CRequest()

        val param = mapOf(
                "id" to id,
                "user_id" to user_id
        )
        // Kick-out and room info use RoomRequest rather than UserOnLineRequest.
        val mCall = CNet.retrofit.create(RoomRequest::class.java)
        val param1 = HttpSignHelper().buildSecretHttpParams(param)

        cRequest.mCall = mCall.kickOutRoom(param1)

        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                kickOutRoom.value = kickOutRoomClass(user_id, nickname)
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                // Only status 99 produces a toast. Other messages are dropped here.
                if (status == 99) showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {}
        })
            .request()
    }

    fun userRoomInfo(id: String, password: String) {
        val cRequest = CNet.CRequest()

        val param = mapOf(
                "id" to id,
                "password" to password
        )
        val mCall = CNet.retrofit.create(RoomRequest::class.java)
        val param1 = HttpSignHelper().buildSecretHttpParams(param)

        cRequest.mCall = mCall.userRoomInfo(param1)

        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                userRoomInfo.value =
                    JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                // Posts true as an event flag. There is no complete callback for this call.
                userRoomInfoError.value = true
            }

        })
            .request()
    }


    /**
     * These hold the request inputs returned to observers on success.
     */
    data class DeleteRoomManagerClass(var position: Int, var user_id: String)
    data class kickOutRoomClass(var user_id: String, var nickname: String)

}
