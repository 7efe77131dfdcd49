/*
 * Backs a withdrawal screen with three requests, each publishing into its own LiveData: the
 * balance into getUserAccount, the settings into withDrawConfig, and the server status of a
 * withdrawal into userWithdraw. Failures go to the inherited requestError and server messages go
 * to showToast, so the screen observes those as well. The calls are independent, and none of them
 * triggers another.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class WithDrawViewModel : CustomViewModel() {
    /**
     * Holds the status code of the last withdrawal reply, not an amount.
     */
    val userWithdraw = MutableLiveData<Int>()
    val getUserAccount = MutableLiveData<WithdrawBean>()
    val withDrawConfig = MutableLiveData<WithDrawConfigBean>()
    fun userWithdraw(type: Int, number: String) {
        CNet.CRequest().apply {
            // type is sent as an Int alongside the string number, and both pass through the
            // signing helper.
            mCall = CNet.retrofit.create(WithDrawRequest::class.java).userWithdraw(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        Pair("type", type),
                        Pair("number", number),
                    )
                )
            )
            addCallback(object : CNet.ConerCallBack() {
                // Nothing happens here; the outcome reaches the screen only through onMessage.
                override fun onSuccess(t: Any?) {

                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                // Forwards the server's message as a toast and its status to userWithdraw, after
                // the base handling runs.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                    userWithdraw.value = status
                }

            }).request()
        }
    }

    //查询提现金额
    fun getUserAccount() {
        CNet.CRequest().apply {
            val params = emptyMap<String, String>()
            mCall = CNet.retrofit.create(WithDrawRequest::class.java)
                .getUserAccount(HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // This uses the same round trip through JSON as the other beans, so the
                    // untyped payload becomes a WithdrawBean.
                    getUserAccount.value = JSON.parseObject(JSON.toJSONString(t), WithdrawBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException

                }

            }).request()
        }
    }

    //提现配置
    fun withDrawConfig() {
        CNet.CRequest().apply {
            val params = emptyMap<String, String>()
            mCall = CNet.retrofit.create(WithDrawRequest::class.java)
                .withDrawConfig(HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    withDrawConfig.value = JSON.parseObject(JSON.toJSONString(t), WithDrawConfigBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

            }).request()
        }
    }

}
