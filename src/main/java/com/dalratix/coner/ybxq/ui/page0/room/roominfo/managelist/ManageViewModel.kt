/*
 * Holds a room's manager list and sends requests to add and remove managers. Each request is built
 * the same way: a parameter map goes through HttpSignHelper().buildSecretHttpParams, the result is
 * handed to a ManageRequest call, and that call runs through CNet.CRequest with a callback.
 * Results reach the UI only through the three LiveData fields, which are set on success. A failed
 * request leaves every one of them unchanged.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class ManageViewModel : BaseViewModel() {

    /**
     * Replaced as a whole on each successful list fetch; the view model never edits the list in
     * place.
     */
    val roomManagerList = MutableLiveData<MutableList<ManageListBean>>()
    val setRoomManager = MutableLiveData<String>()
    val deleteRoomManager = MutableLiveData<DeleteRoomManagerClass>()

    /**
     * Pairs a removed manager's user_id with the list position the caller supplied.
     */
    data class DeleteRoomManagerClass(var position: Int, var user_id: String)

    fun roomManagerList(id: String) {
        val request = CNet.CRequest()
        val map = mapOf("id" to id)
        val service = CNet.retrofit.create(ManageRequest::class.java)
        val signedParams = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.roomManagerList(signedParams)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped response is turned back into JSON text and then parsed again as a
                // list of ManageListBean.
                roomManagerList.value = JSON.parseArray(JSON.toJSONString(t), ManageListBean::class.java)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun setRoomManager(id: String, user_id: String) {
        val request = CNet.CRequest()
        val map = mapOf("id" to id, "user_id" to user_id)
        val service = CNet.retrofit.create(ManageRequest::class.java)
        val signedParams = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.setRoomManager(signedParams)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Emits the user_id argument, not any data from the response.
                setRoomManager.value = user_id
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun deleteRoomManager(id: String, user_id: String, position: Int) {
        val request = CNet.CRequest()
        val map = mapOf("id" to id, "user_id" to user_id)
        val service = CNet.retrofit.create(ManageRequest::class.java)
        val signedParams = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.deleteRoomManager(signedParams)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The position is passed back from the argument unchanged; the server does not
                // supply it.
                deleteRoomManager.value = DeleteRoomManagerClass(position, user_id)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }
}
