/*
 * Validates bind input, builds the form map, signs it and sends it through a CNet request.
 * Callbacks feed LiveData: success emits 0 on bindingMobile, failures go to requestError and
 * server messages to showToast.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class BindPhoneViewModel : CustomViewModel() {
    /**
     * Observers react only to an emission; the posted value is always 0.
     */
    val bindingMobile = MutableLiveData<Int>()

    fun bindingMobile(mobile: String, code: String, recode: String,token:String) {

        // Phone is checked before code, so with both empty only the phone message appears.
        if (TextUtils.isEmpty(mobile)) {
            showToast.value = "请输入手机号"
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast.value = "请输入验证码"
            return;
        }

        val params = mutableMapOf("mobile" to mobile, "code" to code, "token" to token)
        // Leaving recode out when empty means no blank field is sent.
        if (recode.isNotEmpty()) {
            params["recode"] = recode
        }
        val request = CNet.CRequest()
        val api = CNet.retrofit.create(BindPhoneRequest::class.java)
        // Signs the parameters in place
        HttpSignHelper().buildSecretHttpParams(params)
        // Signing runs before the call is built so the call carries the signed map.
        request.mCall = api.bindingMobile(params)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                bindingMobile.value = 0
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }

            override fun onMessage(status: Int, msg: String) {
                // The base handling runs first, then the server's message is shown as a toast.
                super.onMessage(status, msg)
                showToast.value = msg
            }
        }).request()
    }
}
