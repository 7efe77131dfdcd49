/*
 * Fetches the contact details with the callback-based CNet.CRequest instead of a coroutine. The
 * call must be assigned to mCall and the callback attached before request() starts the exchange.
 */
package com.dalratix.coner.ybxq.ui.page2.contactofficial

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class ContactOfficialViewModel : BaseViewModel() {

    val contactOfficial = MutableLiveData<ContactOfficialBean>()

    fun contactOfficial(token: String) {
        val request = CNet.CRequest()
        val params = mapOf("token" to token)
        val service = CNet.retrofit.create(ContactOfficialRequest::class.java)
        request.mCall = service.contactOfficial(
            HttpSignHelper().buildSecretHttpParams(params)
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The callback's payload is written to a JSON string and parsed again to get a
                // typed ContactOfficialBean.
                contactOfficial.value =
                    JSON.parseObject(JSON.toJSONString(t), ContactOfficialBean::class.java)
            }

            // Failures are ignored, so the LiveData never emits and the screen's labels keep their
            // layout defaults.
            override fun onError(apiException: Throwable?) {}
        }).request()
    }

}
