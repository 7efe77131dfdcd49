/*
 * Requests one page of a room's online users. The parsed list is published through roomOnLine, and
 * a failure goes to requestError from BaseViewModel.
 */
package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class OnlineUserViewModel : BaseViewModel() {
    /**
     * Holds just the latest page's list, not an accumulated list; the activity merges pages
     * itself.
     */
    val roomOnLine = MutableLiveData<MutableList<OnlineUserBean>>()
    fun roomOnLine(id: String, page: Int) {
        val request = CNet.CRequest()
        // The room id and page are sent, after signing by HttpSignHelper.
        request.mCall = CNet.retrofit.create(OnlineUserRequest::class.java).roomOnLine(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "page" to page)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    // The payload arrives as Any, so it is serialized back to JSON text and parsed
                    // as an array of OnlineUserBean.
                    roomOnLine.value = JSON.parseArray(JSON.toJSONString(data), OnlineUserBean::class.java)
                }
            }).request()
    }
}
