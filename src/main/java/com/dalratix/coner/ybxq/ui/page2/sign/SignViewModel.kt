/*
 * Runs the sign-in and share requests and publishes the sign-in result through signIn. A
 * successful share starts a fresh sign-in request, so observers see updated numbers. Errors from
 * either request are dropped.
 */
package com.dalratix.coner.ybxq.ui.page2.sign

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class SignViewModel: BaseViewModel() {
    val signIn = MutableLiveData<SignBean>()
    fun signIn() {
        CNet.CRequest().apply {
            // An empty map is passed, so any fields sent are whatever the signing helper adds.
            val params = emptyMap<String, String>()
            mCall = CNet.retrofit.create(SignRequest::class.java).signIn(HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped response is written back to JSON and read as SignBean, turning
                    // fastjson's generic structure into the typed bean.
                    signIn.value = JSON.parseObject(JSON.toJSONString(t), SignBean::class.java)
                }

                override fun onError(apiException: Throwable?) {

                }

            }).request()
        }
    }

    fun share(user_id: String) {
        CNet.CRequest().apply {
            val params = emptyMap<String, String>()
            mCall =
                CNet.retrofit.create(SignRequest::class.java).share(user_id, HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    //刷新签到信息
                    signIn()
                }

                override fun onError(apiException: Throwable?) {

                }

            }).request()
        }
    }
}
