/*
 * Loads the activity home and opens treasure chests, publishing each parsed result through a
 * LiveData that the fragment observes. Each call signs its fields with HttpSignHelper, builds the
 * Retrofit call, attaches a callback and sends it. The untyped payload is converted by writing it
 * back to JSON with fastjson and reading it as the target class.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class FirstChargeViewModel : BaseViewModel() {
    val activityHome = MutableLiveData<ActivityBean>()
    fun activityHome() {
        val request = CNet.CRequest()
        val stringStringMap = HttpSignHelper().buildSecretHttpParams(emptyMap<String, String>())
        request.mCall = CNet.retrofit.create(FirstChargeRequest::class.java).activityHome(stringStringMap)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                activityHome.value = JSON.parseObject(JSON.toJSONString(t), ActivityBean::class.java)
            }

            // On failure, nothing is posted, so observers keep their last state.
            override fun onError(apiException: Throwable?) {
            }

        }).request()
    }

    val openTreasure = MutableLiveData<OpenTreasure>()
    fun openTreasure(id: String) {
        val request = CNet.CRequest()
        // Only the treasure id is passed in, and the helper builds the signed field map around it.
        val stringStringMap = HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
        request.mCall = CNet.retrofit.create(FirstChargeRequest::class.java).openTreasure(stringStringMap)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                openTreasure.value = JSON.parseObject(JSON.toJSONString(t), OpenTreasure::class.java)
            }

            override fun onError(apiException: Throwable?) {
            }

        }).request()
    }
}
