/*
 * Sends the name and ID number for verification through CNet and reports the outcome via LiveData:
 * realName on success, requestError on failure and showToast for server messages.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname

import androidx.lifecycle.MutableLiveData

import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

/**
 * 实名认证
 */
class RealNameViewModel : CustomViewModel() {

    /**
     * Carries only a success signal; 0 is posted on each success and the screen ignores the value.
     */
    val realName = MutableLiveData<Int>()

    fun realName(name: String, idcard: String) {
        val request = CNet.CRequest()
        // The name and idcard pair is passed through HttpSignHelper.buildSecretHttpParams, and the
        // resulting map is what gets posted.
        request.mCall = CNet.retrofit.create(RealNameRequest::class.java)
                .realname(HttpSignHelper().buildSecretHttpParams(mapOf(
                        "name" to name,
                        "idcard" to idcard
                )))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(apiResult: Any?) {
                realName.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }

            override fun onMessage(code: Int, msg: String) {
                super.onMessage(code, msg)
                showToast.value = msg
            }
        }).request()
    }

}
