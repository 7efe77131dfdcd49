/*
 * Sends reports about a user or a room to the server and reports the outcome through LiveData.
 * Both methods follow the same flow: reject an empty remark with a toast, sign the three fields
 * with HttpSignHelper, attach a callback, then start the call. Any server message is shown as a
 * toast, and a success sets reportSuccess.
 */
package com.dalratix.coner.ybxq.ui.page2.report

import androidx.lifecycle.MutableLiveData

import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class ReportViewModel : BaseViewModel() {
    /**
     * Both methods set this to 0 on success, so observers should react to each emission rather
     * than to its value.
     */
    val reportSuccess = MutableLiveData<Int>()


    fun reportUser(user_id: String, remark: String, picture: String) {
        // Only the remark is checked; an empty picture or id is sent unchanged.
        if (remark.isEmpty()) {
            showToast.value = "请输入举报理由"
            return
        }
        CNet.CRequest().apply {
            val params = mapOf(
                "user_id" to user_id,
                "remark" to remark,
                "picture" to picture
            )
            // mCall is assigned inside apply, so the request already holds the signed Retrofit
            // call when addCallback and request() run on it.
            mCall = CNet.retrofit.create(ReportRequest::class.java).reportUser(HttpSignHelper().buildSecretHttpParams(params))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                reportSuccess.value = 0
            }

            override fun onError(apiException: Throwable?) {

            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }
        }).request()
    }

    /**
     * Same flow as reportUser, but the room is sent under the key id to the tipOffRoom endpoint.
     */
    fun tipOffRoom(id: String, remark: String, picture: String) {
        if (remark.isEmpty()) {
            showToast.value = "请输入举报理由"
            return
        }
        CNet.CRequest().apply {
            val params = mapOf(
                "id" to id,
                "remark" to remark,
                "picture" to picture
            )
            mCall = CNet.retrofit.create(ReportRequest::class.java).tipOffRoom(HttpSignHelper().buildSecretHttpParams(params))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                reportSuccess.value = 0
            }

            override fun onError(apiException: Throwable?) {

            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }
        }).request()
    }

}
