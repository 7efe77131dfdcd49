/*
 * Requests one page of system messages and publishes the parsed list on systemNews or the failure
 * on requestError.
 */
package com.dalratix.coner.ybxq.ui.page1.systemnewslist

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class SystemNewsVewModel : BaseViewModel() {

    var systemNews: MutableLiveData<MutableList<SystemMessageBean>> = MutableLiveData()

    fun systemNewsList(page: Int) {
        CNet.CRequest().let {
            val params = mapOf("page" to page)
            // The page number goes through HttpSignHelper, which yields the string map the request
            // takes.
            val realParams = HttpSignHelper().buildSecretHttpParams(params)

            it.mCall = CNet.retrofit.create(SystemNewsRequest::class.java).systemNewsList(realParams)
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(data: Any?) {
                    // Data arrives untyped, so it is written back to JSON and reparsed as a list
                    // of SystemMessageBean.
                    systemNews.value = JSON.parseArray(JSON.toJSONString(data), SystemMessageBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
        }
    }

}
