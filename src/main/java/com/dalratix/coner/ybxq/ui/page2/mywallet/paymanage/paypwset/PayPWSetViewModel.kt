/*
 * Checks that both password strings are nonempty, then builds signed form parameters with
 * HttpSignHelper and sends them through CNet. Results come back on three LiveData streams:
 * setPayPwd on success, requestError on failure, and showToast for validation prompts and server
 * messages.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.paypwset

import androidx.lifecycle.MutableLiveData

import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class PayPWSetViewModel : BaseViewModel() {
    fun setPayPwd(pay_pwd: String,c_pay_pwd: String,code: String) {
        // Empty input returns here before any request is built, and only a toast is shown.
        if (pay_pwd.isEmpty()) {
            showToast.value = "请输入支付密码"
            return
        }
        if (c_pay_pwd.isEmpty()) {
            showToast.value = "请再次输入支付密码"
            return
        }
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit
            .create(PayPWSetRequest::class.java)
            .setPayPwd(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "pay_pwd" to pay_pwd,
                        "c_pay_pwd" to c_pay_pwd,
                        "code" to code
                    )
                )
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(
                    result: Any?
                ) {
                    // The value 0 carries no meaning; observers react only to the emission itself.
                    setPayPwd.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Server status messages are shown as toasts after the base handling runs.
                    showToast.value = msg
                }
            }).request()
    }
    /**
     * Although declared below the method, this is initialized at construction, before any callback
     * can set it.
     */
    val setPayPwd = MutableLiveData<Int>()

}
