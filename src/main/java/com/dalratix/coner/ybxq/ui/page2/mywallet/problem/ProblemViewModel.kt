/*
 * Fetches rule entries by key through the signed CNet request path. ruleIntroduction and getProfit
 * build the same kind of request through the two ProblemRequest methods. They differ only in which
 * LiveData receives the parsed list, and errors from either go to the shared requestError.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.problem

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class ProblemViewModel : BaseViewModel() {
    fun ruleIntroduction(key: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit
            .create(ProblemRequest::class.java)
            .ruleIntroduction(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf("key" to key)
                )
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(
                    result: Any?
                ) {
                   // The untyped result is serialized back to JSON and parsed as a ProblemBean
                   // array, turning generic maps into beans; fastjson skips fields the bean does
                   // not declare.
                   ruleIntroduction.value = JSON.parseArray(JSON.toJSONString(result),ProblemBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }
    /**
     * Keeps the last list, so an observer that subscribes again receives it without a new request.
     */
    val ruleIntroduction = MutableLiveData<List<ProblemBean>>()
    fun getProfit(key: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit
            .create(ProblemRequest::class.java)
            .getProfit(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf("key" to key)
                )
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(
                    result: Any?
                ) {
                    // Same JSON round trip as ruleIntroduction, published to a separate LiveData
                    // so callers of the two methods do not see each other's results.
                    getProfit.value = JSON.parseArray(JSON.toJSONString(result),ProblemBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }
    val getProfit = MutableLiveData<List<ProblemBean>>()

}
