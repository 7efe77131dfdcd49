/*
 * Wraps the SecVerify one-tap login calls in one small class. Static helpers report device support
 * and submit the privacy-policy grant, preVerify starts a pre-check, and callVerify opens the
 * authorization page. callVerify first sets the adapter class name through initView, then
 * registers page-event listeners that only log, and then starts verify, forwarding its four
 * outcomes to an optional VerifyCallback. The class keeps no fields, so all configuration lives in
 * static SDK calls.
 */
package com.dalratix.coner.ybxq.widget.secverify

import android.util.Log
import com.mob.MobSDK
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.ResultCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyResultCallback
import com.mob.secverify.*
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult

class SecVerifyHelper {
    companion object {
        @JvmStatic
        fun isVerifySupport(): Boolean {
            return SecVerify.isVerifySupport()
        }

        /**
         * This always reports consent as granted, passing true and a null callback, so the caller
         * must decide when the user actually accepted.
         */
        @JvmStatic
        fun submitPolicyGrantResult() {
            MobSDK.submitPolicyGrantResult(true, null)
        }
    }

    /**
     * Every hook has an empty default body, so a subclass overrides only the outcomes it needs.
     */
    abstract class VerifyCallback {
        open fun onOtherLogin() {}

        open fun onCancel() {}

        open fun onComplete(result: VerifyResult) {}

        open fun onFailure(exception: VerifyException) {}
    }

    /**
     * With a null verifyCallback the page still opens, but the safe calls drop every outcome.
     */
    fun callVerify(verifyCallback: VerifyCallback? = null) {
        // The adapter name is set before verify is started, so the page is built with that
        // adapter.
        initView()

        // Each page-event listener only logs a millisecond timestamp and an event name under the
        // SecVerifyHelper tag, and none of them reaches verifyCallback.
        SecVerify.OtherOAuthPageCallBack(object : OAuthPageEventCallback {
            override fun initCallback(callback: OAuthPageEventResultCallback) {
                callback.pageOpenCallback(object : PageOpenedCallback {
                    override fun handle() {
                        Log.i("SecVerifyHelper", "${System.currentTimeMillis()} pageOpened")
                    }
                })
                callback.loginBtnClickedCallback(object : LoginBtnClickedCallback {
                    override fun handle() {
                        Log.i("SecVerifyHelper", "${System.currentTimeMillis()} loginBtnClicked")
                    }
                })
                callback.agreementPageClosedCallback(object : AgreementPageClosedCallback {
                    override fun handle() {
                        Log.i("SecVerifyHelper", "${System.currentTimeMillis()} agreementPageClosed")
                    }
                })
                callback.agreementPageOpenedCallback(object : AgreementClickedCallback {
                    override fun handle() {
                        Log.i("SecVerifyHelper", "${System.currentTimeMillis()} agreementPageOpened")
                    }
                })
                callback.cusAgreement1ClickedCallback(object : CusAgreement1ClickedCallback {
                    override fun handle() {
                        Log.i(
                            "SecVerifyHelper",
                            "${System.currentTimeMillis()} cusAgreement1ClickedCallback"
                        )
                    }
                })
                callback.cusAgreement2ClickedCallback(object : CusAgreement2ClickedCallback {
                    override fun handle() {
                        Log.i(
                            "SecVerifyHelper",
                            "${System.currentTimeMillis()} cusAgreement2ClickedCallback"
                        )
                    }
                })
                callback.pageCloseCallback(object : PageClosedCallback {
                    override fun handle() {
                        Log.i("SecVerifyHelper", "${System.currentTimeMillis()} pageClosed")
                    }
                })
                // Unlike the other listeners, this one receives the new checkbox state and logs it
                // as true or false.
                callback.checkboxStatusChangedCallback(object : CheckboxStatusChangedCallback {
                    override fun handle(status: Boolean) {
                        Log.i(
                            "SecVerifyHelper",
                            "${System.currentTimeMillis()} current status is $status"
                        )
                    }
                })
            }
        })

        //一键登录
        SecVerify.verify(object : VerifyResultCallback {
            //回调函数的处理
            override fun initCallback(callback: VerifyCallCallback) {
                //点击切换其他登录方式的事件处理
                callback.onOtherLogin(object : OtherLoginCallback {
                    override fun handle() {
                        verifyCallback?.onOtherLogin()//切换到其他登录方式
                    }
                })

                //点击关闭授权页的事件处理
                callback.onCancel(object : CancelCallback {
                    override fun handle() {
                        verifyCallback?.onCancel()//关闭授权页
                    }
                })
                //授权页登录成功的事件处理
                callback.onComplete(object : CompleteCallback<VerifyResult> {
                    override fun handle(res: VerifyResult?) {
                        // The result is force-unwrapped, so a null result from the SDK throws here
                        // instead of reaching onComplete.
                        verifyCallback?.onComplete(res!!)//授权页登录成功
                    }
                })
                //一键登录失败的事件处理
                callback.onFailure(object : ErrorCallback {
                    override fun handle(e: VerifyException?) {
                        // The same force-unwrap applies here, so a null exception throws before
                        // onFailure runs.
                        verifyCallback?.onFailure(e!!)//一键登录失败
                    }
                })
            }
        })
    }

    /**
     * Both handlers are empty, so the caller gets no signal of whether the pre-check succeeded or
     * failed.
     */
    fun preVerify() {
        SecVerify.preVerify(object : ResultCallback<Void> {
            override fun initCallback(verifyCallback: Callback<Void>) {
                verifyCallback.onComplete(object : CompleteCallback<Void> {
                    override fun handle(ret: Void?) {

                    }
                })
                verifyCallback.onFailure(object : ErrorCallback {
                    override fun handle(e: VerifyException?) {
                    }
                })
            }
        })
    }

    /**
     * The adapter is given as a fully qualified class-name string, so the name must match a class
     * that exists in the app.
     */
    private fun initView() {
        SecVerify.setAdapterFullName("com.dalratix.coner.ssyy.widget.secverify.MyLoginAdapter")
    }
}
