/*
 * Fetches one page of the earnings log and publishes the parsed rows through userEarningsLog,
 * which the fragment observes.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class EarningsListViewModel : BaseViewModel(){
    val userEarningsLog=MutableLiveData<MutableList<EarningsListBean>>()
    fun userEarningsLog(page:Int){
        CNet.CRequest().apply {
            val params = mapOf("page" to page)
            // The page number goes through HttpSignHelper, and the map it returns becomes the form
            // fields of the POST.
            mCall = CNet.retrofit.create(EarningsListRequest::class.java).userEarningsLog(HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                                       override fun onSuccess(t: Any?) {
                                           // The untyped payload is written back to JSON and
                                           // parsed as a list of EarningsListBean. Assigning value
                                           // rather than calling postValue means this callback
                                           // must run on the main thread.
                                           userEarningsLog.value = JSON.parseArray(JSON.toJSONString(t), EarningsListBean::class.java)
                                       }

                                       override fun onError(apiException: Throwable?) {
                                       }

                                   }).request()
        }
    }
}
