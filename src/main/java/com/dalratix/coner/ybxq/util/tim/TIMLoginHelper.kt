/*
 * Initializes the Tencent IM SDK and keeps the app's current user logged in, fetching a new user
 * sig from the backend when connecting or logging in fails. init must run first. Its listener
 * calls login on connect success, and calls refreshSignLogin on connect failure or sig expiry.
 * login reads the user name and sig from AppInstance. Both refresh methods store the fetched sig
 * back in AppInstance and then call login again, so the shared sig always flows through
 * AppInstance.
 */
package com.dalratix.coner.ybxq.util.tim

import android.content.Context
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.LogUtils
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener

class TIMLoginHelper {

    companion object {
        // Placeholder for the Tencent IM SDKAppID
        private const val SDK_APP_ID = 0

        @JvmStatic
        fun getInstance() = lazyInstance
        /**
         * The synchronized lazy delegate creates exactly one instance, even when getInstance is
         * first called from several threads.
         */
        private val lazyInstance: TIMLoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TIMLoginHelper() }
    }

    // Set once a failed login has fetched a new sig; cleared when a login succeeds.
    @Volatile
    private var signRetried = false

    fun init(context: Context) {

        val cfg = V2TIMSDKConfig()
        cfg.logLevel = 3

        V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, cfg
            , object : V2TIMSDKListener() {
                override fun onConnecting() {

                }

                override fun onConnectFailed(code: Int, error: String) {
                    // A failed connection gets a fresh sig, and that refresh then logs in.
                    refreshSignLogin()
                }

                override fun onConnectSuccess() {
                    // login checks the login status itself, so this call does nothing if a login
                    // already happened.
                    login()
                }

                override fun onUserSigExpired() {
                    super.onUserSigExpired()
                    refreshSignLogin()
                }
            })
        // Message listeners are added right after initSDK is requested.
        TIMMessageListenerHelper.addListener()
    }

    @Synchronized
    fun login() {
        // Nothing happens until a user with a non-empty im_username is set in AppInstance.
        if (AppInstance.getInstance().user == null||AppInstance.getInstance().user.im_username.isNullOrEmpty()) {
            return
        }
        // Only a logged-out status starts a login, so the repeated calls from the listener and
        // from the refresh callbacks do not overlap.
        if (V2TIMManager.getInstance().loginStatus==V2TIMManager.V2TIM_STATUS_LOGOUT){
            V2TIMManager.getInstance().login(AppInstance.getInstance().user.im_username, AppInstance.getInstance().imUserSign
                , object : V2TIMCallback {
                    override fun onSuccess() {
                        // Clearing the flag lets a later failed login refresh the sig again.
                        signRetried = false
                        LogUtils.e("成功呢", "s" + AppInstance.getInstance().user.im_username+AppInstance.getInstance().user.user_id)
                    }

                    override fun onError(p0: Int, p1: String?) {
                        LogUtils.e("失败呢",p1+p0)
                        // After a failed login, a sig is fetched for this user_id and login is
                        // retried once until a login succeeds.
                        if (!signRetried) {
                            signRetried = true
                            // Trace: a first failure sets the flag and fetches a sig. If the
                            // retried login also fails, the flag is still set, so no further fetch
                            // happens until a success clears it.
                            refreshSign();
                        }
                    }

                })
        }
    }


    @Synchronized
    fun refreshSignLogin() {
        // This method never reads or sets signRetried, so calls from the SDK listener are not
        // limited.
        if (AppInstance.getInstance().user.user_id.isNullOrEmpty()) {
            return
        }
        // The request is signed by HttpSignHelper with no extra parameters.
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(BaseRequestInterface::class.java)
                .getTlsSig(HttpSignHelper().buildSecretHttpParams(emptyMap()))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Serializing and then reparsing converts the untyped response into a
                    // ConfigBean, and only its sig is kept.
                    val bean = JSON.parseObject(JSON.toJSONString(t), ConfigBean::class.java)
                    AppInstance.getInstance().imUserSign = bean.sig
                    login()
                }
            }).request()
        }
    }

    @Synchronized
    fun refreshSign() {
        if (AppInstance.getInstance().user.user_id.isNullOrEmpty()) {
            return
        }
        CNet.CRequest().apply {
            // Unlike refreshSignLogin, this method calls getLoginTlsSig and passes the current
            // user_id among the signed parameters.
            mCall = CNet.retrofit.create(BaseRequestInterface::class.java)
                .getLoginTlsSig(HttpSignHelper().buildSecretHttpParams(mapOf("user_id" to AppInstance.getInstance().user.user_id)))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    val bean = JSON.parseObject(JSON.toJSONString(t), ConfigBean::class.java)
                    AppInstance.getInstance().imUserSign = bean.sig
                    login()
                }
            }).request()
        }
    }
}
