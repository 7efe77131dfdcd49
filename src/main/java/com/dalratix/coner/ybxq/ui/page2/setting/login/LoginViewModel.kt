/*
 * Runs three login requests (phone plus code, third-party account, and carrier quick login) and
 * publishes each server reply as a LoginDetailBean in one shared LiveData. Every method follows
 * the same path: it shows the progress dialog, builds a parameter map, passes the map through
 * HttpSignHelper.buildSecretHttpParams, and hands the resulting call to a CNet.CRequest. It then
 * attaches a ConerCallBack and starts the request. The callback turns a success payload into the
 * bean, shows any server message as a toast, and closes the dialog on error.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class LoginViewModel : CustomViewModel() {

    /**
     * Shared result for all three logins, so an observer sees the latest bean whichever method
     * produced it.
     */
    var leftMenuDetailBean = MutableLiveData<LoginDetailBean>()

    /**
     * 手机号登录
     */
    fun login(mobile: String, code: String, androidCode: Int, isEmulator: Boolean) {
        showProgressDialog.value = BaseViewModel.ProgressDialogUtil(true, "正在登录...")
        // Device flags are sent as strings. For example, isEmulator=true and androidCode=29 give
        // "isEmulator"="1" and "androidCode"="29".
        val requestMap = mutableMapOf<String, String>(
                "mobile" to mobile,
                "code" to code
        )
        requestMap["isEmulator"] = if (isEmulator) "1" else "0"
        requestMap["androidCode"] = androidCode.toString()

        val request = CNet.CRequest()
        request.mCall =
                CNet.retrofit.create(LoginRequest::class.java).login(HttpSignHelper().buildSecretHttpParams(requestMap))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped payload is serialized back to JSON and parsed again, so fastjson can
                // map whatever shape it has onto LoginDetailBean.
                leftMenuDetailBean.value = JSON.parseObject(JSON.toJSONString(t), LoginDetailBean::class.java)
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                // The base callback sees the status first, then the message text goes straight to
                // the toast LiveData.
                showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {
                // The base callback's onError runs before the dialog is closed.
                super.onError(apiException)
                showProgressDialog.value = BaseViewModel.ProgressDialogUtil(false, "")
            }

        }).request()
    }

    /**
     * 第三方登录
     *
     * @param openid         第三方登录用户id
     * @param three_party    三方登录方式
     * @param nickname       昵称
     * @param head_pic       头像
     */
    fun thirdPartyLogin(openid: String, three_party: Int, nickname: String, head_pic: String, androidCode: Int, isEmulator: Boolean) {
        showProgressDialog.value = BaseViewModel.ProgressDialogUtil(true, "正在登录...")
        // Values are typed Any, so three_party stays an Int here while the device flags below are
        // added as strings.
        val requestMap = mutableMapOf<String, Any>(
                "openid" to openid,
                "three_party" to three_party,
                "nickname" to nickname,
                "head_pic" to head_pic
        )

        requestMap["isEmulator"] = if (isEmulator) "1" else "0"
        requestMap["androidCode"] = androidCode.toString()

        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(LoginRequest::class.java).thirdPartyLogin(HttpSignHelper().buildSecretHttpParams(requestMap))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                leftMenuDetailBean.value = JSON.parseObject(JSON.toJSONString(t), LoginDetailBean::class.java)
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {
                super.onError(apiException)
                showProgressDialog.value = BaseViewModel.ProgressDialogUtil(false, "")
            }

        }).request()
    }

    /**
     * 快速登录
     */
    fun telQuickLogin(token: String, opToken: String, operator: String) {
        showProgressDialog.value = BaseViewModel.ProgressDialogUtil(true, "正在登录...")
        val request = CNet.CRequest()
        // This map is read-only because no flags are added, and "equipment" is always the fixed
        // value "android".
        val myMap = mapOf("token" to token,
                "opToken" to opToken,
                "operator" to operator,
                "equipment" to "android")
        request.mCall = CNet.retrofit.create(LoginRequest::class.java).telQuickLogin(HttpSignHelper().buildSecretHttpParams(myMap))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                leftMenuDetailBean.value = JSON.parseObject(JSON.toJSONString(t), LoginDetailBean::class.java)
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                showToast.value = msg
            }

            override fun onError(apiException: Throwable?) {
                super.onError(apiException)
                showProgressDialog.value = BaseViewModel.ProgressDialogUtil(false, "")
            }
        }).request()
    }

}
