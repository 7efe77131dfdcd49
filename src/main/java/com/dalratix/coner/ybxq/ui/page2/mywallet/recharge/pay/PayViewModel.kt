/*
 * Runs the recharge and payment requests and hands each result to the screen through the LiveData
 * field of the same name. Every method builds a parameter map and signs it with
 * HttpSignHelper.buildSecretHttpParams. It then sets the resulting Retrofit call as mCall on a new
 * CNet.CRequest, attaches a ConerCallBack and starts it with request(). Every failure goes to the
 * inherited requestError. azbPay can also report a server-side rejection through showToast. No
 * state is shared between the methods.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.pay

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.azb.http.util.StringUtils
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.ConfigBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.util.pay.WxPayInfo

class PayViewModel : BaseViewModel() {
    /**
     * Each field keeps only the latest result, because assigning value replaces it and notifies
     * observers. LiveData's setValue must run on the main thread, so the callbacks must be
     * delivered there.
     */
    val userRecharge = MutableLiveData<String>()
    val AliPayment = MutableLiveData<String>()
    val WxPayment = MutableLiveData<WxPayInfo>()
    val azbPay = MutableLiveData<AzbPayClass>()
    val getPayConfig = MutableLiveData<ConfigBean>()

    /**
     * 用户充值
     */
    fun userRecharge(type: Int,recharge_id:Int) {
        // The Int values go into the map unchanged, so the signing helper must return the
        // Map<String, String> that userRecharge takes.
        val dataMap = mapOf("type" to type,"recharge_id" to recharge_id)
        CNet.CRequest()
            .apply {
                // apply sets mCall before addCallback and request(), so the request already holds
                // its call when it starts.
                mCall = CNet.retrofit.create(PayRequest::class.java).userRecharge(
                    HttpSignHelper().buildSecretHttpParams(dataMap)
                )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    userRecharge.value = t.toString()
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * 支付宝 表示符 ，用户id
     */
    fun AliPayment(order_sn: String, user_id: String) {
        val dataMap = mapOf("order_sn" to order_sn, "user_id" to user_id)
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(PayRequest::class.java).AliPayment(
                    HttpSignHelper().buildSecretHttpParams(dataMap)
                )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    AliPayment.value = t.toString()
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * 微信 表示符 ，用户id
     */
    fun WxPayment(order_sn: String, user_id: String) {
        val dataMap = mapOf("order_sn" to order_sn, "user_id" to user_id)
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(PayRequest::class.java).WxPayment(
                    HttpSignHelper().buildSecretHttpParams(dataMap)
                )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Serialising t back to JSON and parsing that text into WxPayInfo turns the
                    // untyped payload into a typed object.
                    WxPayment.value = JSON.parseObject(JSON.toJSONString(t), WxPayInfo::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * 安准宝支付 用户id，类型，充值id
     */
    fun azbPay(uid: String, type: Int,recharge_id: Int) {
        val dataMap = mapOf("uid" to uid, "type" to type,"recharge_id" to recharge_id)
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(PayRequest::class.java).azbPay(
                    HttpSignHelper().buildSecretHttpParams(dataMap)
                )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    val dataStr: String = t.toString()
                    // The payload's toString() text is parsed as a JSON object, and getString
                    // gives null for any missing field.
                    val root: JSONObject = JSONObject.parseObject(dataStr)
                    val return_code: String? = root.getString("return_code")
                    val err_code: String? = root.getString("err_code")
                    val trade_type = root.getString("trade_type")
                    // Both codes must equal SUCCESS, and TextUtils.equals returns false against
                    // null, so a missing code counts as failure. For example, return_code SUCCESS
                    // with err_code FAIL goes to the toast branch.
                    if (TextUtils.equals("SUCCESS",return_code) && TextUtils.equals("SUCCESS",err_code)) {
                        // The full response text is handed on, with trade_type beside it.
                        azbPay.value = AzbPayClass(dataStr, trade_type)
                    } else {
                        val return_msg: String? = root.getString("return_msg")
                        val err_code_des: String? = root.getString("err_code_desc")
                        // err_code_desc is shown when non-empty; otherwise return_msg is shown,
                        // even if it is null.
                        showToast.value = if (StringUtils.isNotEmpty(err_code_des)) err_code_des else return_msg
                    }
                }
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * 获取配置
     */
    fun getPayConfig() {
        // No business fields are sent, but the empty map still passes through the signing helper.
        val dataMap = mapOf<String, String>()
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(PayRequest::class.java).getPayConfig(
                    HttpSignHelper().buildSecretHttpParams(dataMap)
                )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getPayConfig.value = JSON.parseObject(JSON.toJSONString(t), ConfigBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * data holds the raw Azb response text, and trade_type holds the value read from it.
     */
    data class AzbPayClass(var data: String, var trade_type: String)
}
