/*
 * Sends a signed keyword search and publishes the outcome as LiveData. A success is paired with
 * its keyword and goes to search. A failure goes to the inherited requestError, so observers react
 * to whichever of the two is set.
 */
package com.dalratix.coner.ybxq.ui.page0.search

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class SearchViewModel : BaseViewModel() {
    /**
     * Holds the latest result; keeping the keyword next to the bean lets an observer know which
     * query produced it.
     */
    val search = MutableLiveData<SearchClass>()

    data class SearchClass(var keyword: String, var bean: SearchBean)

    fun search(keyword: String) {
        CNet.CRequest().apply {
            // The keyword goes into HttpSignHelper's parameter map before the call is built, so
            // the request carries only the signed parameters.
            mCall = CNet.retrofit.create(SearchRequest::class.java)
                .search(HttpSignHelper().buildSecretHttpParams(mapOf("keyword" to keyword)))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped response is serialized back to JSON and parsed as SearchBean;
                    // value is set directly, which LiveData allows only on the main thread.
                    search.value = SearchClass(
                        keyword,
                        JSON.parseObject(JSON.toJSONString(t), SearchBean::class.java)
                    )
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }
}
