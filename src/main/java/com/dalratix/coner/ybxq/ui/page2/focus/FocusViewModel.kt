/*
 * Runs the follow and fans list requests for both list screens. Each method builds the signed page
 * parameter, attaches the Retrofit call to a CNet request, and on success converts the untyped
 * result into FocusBean objects for its LiveData. Every failure goes to the shared requestError.
 */
package com.dalratix.coner.ybxq.ui.page2.focus

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class FocusViewModel : BaseViewModel() {

    val followList = MutableLiveData<MutableList<FocusBean>>()
    val fansList = MutableLiveData<MutableList<FocusBean>>()

    fun followList(pageNumber: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(FocusRequest::class.java)
            .followList(HttpSignHelper().buildSecretHttpParams(
                mapOf(
                    Pair("page", pageNumber)
                )
            ))
        request
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(result: Any?) {
                    // The result arrives as Any, so it is written back to JSON text and reparsed
                    // as a list of FocusBean.
                    followList.value = JSON.parseArray(JSON.toJSONString(result), FocusBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    // Shared with fansList, so an observer of requestError cannot tell which list
                    // failed.
                    requestError.value = apiException
                }
            })
            .request()
    }

    fun fansList(pageNumber: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(FocusRequest::class.java)
            .fansList(HttpSignHelper().buildSecretHttpParams(
                mapOf(
                    Pair("page", pageNumber)
                )
            ))
        request
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(result: Any?) {
                    fansList.value = JSON.parseArray(JSON.toJSONString(result), FocusBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }
}
