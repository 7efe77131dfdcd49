/*
 * Fetches recharge options with signed empty parameters, turns the untyped payload into
 * RechargeBean objects, and publishes them on the getMoneyList LiveData. Failures go to
 * requestError instead. The LiveData and the fetch function share one name.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class RechargeViewModel : CustomViewModel() {
    val getMoneyList = MutableLiveData<List<RechargeBean>>()
    fun getMoneyList() {
        CNet.CRequest()
            .apply { mCall = CNet.retrofit.create(RechargeRequest::class.java).getMoneyList(HttpSignHelper().buildSecretHttpParams(mapOf())) }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(any: Any?) {
                    // The payload is written back to JSON and parsed again, which turns the
                    // generic structure into typed RechargeBean items.
                    getMoneyList.value =
                        JSON.parseArray(JSON.toJSONString(any), RechargeBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

            }).request()
    }
}
