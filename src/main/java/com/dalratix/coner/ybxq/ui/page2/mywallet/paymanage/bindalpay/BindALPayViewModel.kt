/*
 * Validates the Alipay bind inputs and sends them to the server. The checks run in order and stop
 * at the first empty value with a toast, so at most one message shows. The three values are then
 * put in a map, signed by HttpSignHelper and posted through BindALPayRequest inside a
 * CNet.CRequest. Success emits on bindingAlipay, errors go to requestError, and server messages go
 * to showToast.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.bindalpay

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class BindALPayViewModel : CustomViewModel() {

    /**
     * On success it is always set to 0; observers react to the emission, not to the number.
     */
    val bindingAlipay = MutableLiveData<Int>()

    fun bindingAlipay(
        alipay_name : String,
        real_name : String,
        code : String
    ) {
        // TextUtils.isEmpty is true for null or "", so a value of only spaces passes these checks.
        if (TextUtils.isEmpty(alipay_name)) {
            showToast.value = "请输入支付宝账号"
            return
        }
        if (TextUtils.isEmpty(real_name)) {
            showToast.value = "请输入真实姓名"
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast.value = "请输入验证码"
            return
        }
        CNet.CRequest()
            .apply {
                val map = mapOf(
                    "alipay_name" to alipay_name,
                    "real_name" to real_name,
                    "code" to code
                )
                // The signed map returned by buildSecretHttpParams is sent as the form fields, not
                // the raw map.
                mCall = CNet.retrofit.create(BindALPayRequest::class.java)
                    .bindingMobile(HttpSignHelper().buildSecretHttpParams(map))
                addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(any: Any?) {
                        bindingAlipay.value = 0
                    }

                    override fun onError(apiException: Throwable?) {
                        requestError.value = apiException
                    }

                    override fun onMessage(status: Int, msg: String) {
                        // The base handling runs first, then the server's message is also shown as
                        // a toast.
                        super.onMessage(status, msg)
                        showToast.value = msg
                    }
                }).request()
            }
    }
}
