/*
 * Sends the user's phone number and the typed SMS code, signed by HttpSignHelper, to the
 * old-mobile check. It reports the outcome through LiveData that the activity observes.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone

import androidx.lifecycle.MutableLiveData
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class VerifyPhoneModel : CustomViewModel() {
    val checkOldMobile = MutableLiveData<Int>()
    fun checkOldMobile(mobile: String, code: String) {
        // An empty code stops here with a toast and sends no request.
        if (code.isNullOrEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(VerifyPhoneRequest::class.java).checkOldMobile(
            HttpSignHelper().buildSecretHttpParams(
                mapOf(
                    "mobile" to mobile,
                    "code" to code)
            )
        )
        request
            .addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(t: Any?) {
                    // The value is only a signal; the activity acts on any emission.
                    checkOldMobile.value = 0
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Server messages surface as a toast through showToast.
                    showToast.value = msg
                }
            })
            .request()
    }
}
