/*
 * Runs the exchange screen's network calls and publishes their results through LiveData. Three
 * calls fetch lists, which are signed with HttpSignHelper and posted through a fresh CRequest, and
 * all three write into the shared exchangeList, so whichever response arrives last is what
 * observers see. Three calls act on one item id, and each sets exchange to 0 on success, which
 * serves only as a "done" signal. Failures go to requestError, and server messages become toasts.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.CNet.CRequest
import com.dalratix.coner.ybxq.net.CNet.ConerCallBack
import com.dalratix.coner.ybxq.util.HttpSignHelper

class ExchangeViewModel : CustomViewModel() {
    /**
     * Receives 0 after a successful totalEarnings, accountCashOut or convertEarnings; the value
     * carries no data, only the fact that the action finished.
     */
    val exchange = MutableLiveData<Int>()
    /**
     * Shared by totalExchangeList, getTotalWithdrawalList and convertEarningsList, so a screen
     * that calls more than one sees the later response overwrite the earlier one.
     */
    val exchangeList = MutableLiveData<List<RechargeBean>>()

    fun totalExchangeList() {
        CRequest().run {
            // An empty map is still passed through buildSecretHttpParams so the request carries
            // the signing parameters.
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).totalExchangeList(HttpSignHelper().buildSecretHttpParams(mapOf()))
            addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The callback delivers t as an untyped Any, so it is written back to JSON
                    // text and parsed again as a list of RechargeBean.
                    exchangeList.value = JSON.parseArray(JSON.toJSONString(t), RechargeBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Unlike the action calls below, this list call shows a toast only for status
                    // 99 and leaves every other message to the base handling.
                    if (status == 99) {
                        showToast.value = msg
                    }
                }
            }).request()
        }
    }

    fun totalEarnings(id: String) {
        CRequest().run {
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).totalEarnings(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Success carries no payload here; observers of exchange are only told that it
                    // finished.
                    exchange.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
        }
    }

    fun getTotalWithdrawalList() {
        CRequest().run {
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).getTotalWithdrawalList(HttpSignHelper().buildSecretHttpParams(mapOf()))
            addCallback(object : ConerCallBack() {
                // Only onSuccess is overridden, so errors and messages from this call stay with
                // ConerCallBack's own handling and never reach requestError or showToast.
                override fun onSuccess(t: Any?) {
                    exchangeList.value = JSON.parseArray(JSON.toJSONString(t), RechargeBean::class.java)
                }
            }).request()
        }
    }

    fun accountCashOut(id: String) {
        CRequest().run {
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).accountCashOut(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    exchange.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
        }
    }

    fun convertEarningsList() {
        CRequest().run {
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).convertEarningsList(HttpSignHelper().buildSecretHttpParams(mapOf()))
            // No onMessage override here, so server messages are not turned into toasts for this
            // list.
            addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    exchangeList.value = JSON.parseArray(JSON.toJSONString(t), RechargeBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
        }
    }

    fun convertEarnings(id: String) {
        CRequest().run {
            mCall = CNet.retrofit.create(ExchangeRequest::class.java).convertEarnings(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    exchange.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
        }
    }
}
