/*
 * Builds one shared Retrofit client over OkHttp, with request logging, the WebView default
 * User-Agent and 30-second timeouts, and runs service calls through it. A CRequest is used in
 * order: build creates a service of the reified interface type and stores its Call in mCall,
 * addCallback stores a ConerCallBack, then request enqueues the call. Replies are routed by the
 * body's status: 1 or 3 mean success, -1 starts a re-login, and anything else is reported as a
 * failure. Transport errors show a toast for some exception types before reaching onError.
 * CSynchronizedRequest returns the BaseBean from the service method directly, and LoadingReception
 * shows a progress dialog when it is built and closes it in onComplete.
 */
package com.dalratix.coner.ybxq.net

import android.content.Context
import android.webkit.WebSettings
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.ProgressDialogHelper
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object CNet {
    /**
     * Built once, when CNet is first used. Retrofit rejects a base URL that does not end in a
     * slash, so an override through the ybxq.api property must keep one.
     */
    val retrofit: Retrofit = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Constants.APIHTTP)
            .addConverterFactory(JacksonConverterFactory.create())
            // callbacks on the main thread, as Retrofit gives them on a device, also where it does not see Android
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()

    /**
     * The retrofit property already yields a JVM getter named getRetrofit, so this function is
     * renamed to retrofitInstance to avoid a signature clash.
     */
    @JvmName("retrofitInstance")
    fun getRetrofit(): Retrofit = retrofit

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Logs whole request and response bodies, but only while Constants.isDebug is true.
        builder.addInterceptor(LoggingInterceptor.Builder()
                .loggable(Constants.isDebug)
                .setLevel(Level.BODY)
                .request("请求")
                .response("响应")
                .build())
        // The old header is removed before the new one is added, so each request carries exactly
        // one User-Agent, read from the application on every call.
        builder.addInterceptor {
            it.proceed(it.request().newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", WebSettings.getDefaultUserAgent(AppInstance.getInstance().application))
                    .build())
        }

        return builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    class CRequest {
        private var mNetCallback: ConerCallBack? = null
        /**
         * Public because the public inline build functions below assign it, and inline public code
         * cannot reach private members.
         */
        var mCall: Call<BaseBean<Any>>? = null
        /**
         * 使用默认安全验证
         */
        inline fun <reified T> build(map: Map<String, Any>,
                                     method: T.(Map<String, String>) -> (Call<BaseBean<Any>>)): CRequest {
            // The parameters are turned into a signed String map by HttpSignHelper before the
            // service method gets them; the call is only created here, not sent.
            CNet.retrofit.create(T::class.java)
                    .method(HttpSignHelper().buildSecretHttpParams(map)).apply {
                        mCall = this
                    }
            return this
        }

        /**
         * Variant for service methods without parameters, so no signing step runs.
         */
        inline fun <reified T> build(method: T.() -> (Call<BaseBean<Any>>)): CRequest {
            CNet.retrofit.create(T::class.java)
                    .method().apply {
                        mCall = this
                    }
            return this
        }

        /**
         * 添加请求回调
         */
        fun addCallback(netCallback: ConerCallBack): CRequest {
            this.mNetCallback = netCallback
            return this
        }

        /**
         * Does nothing if build was never called. A Retrofit Call can be enqueued only once, so
         * calling request twice on the same CRequest throws.
         */
        fun request() {
            mCall?.enqueue(object : Callback<BaseBean<Any>> {
                override fun onFailure(call: Call<BaseBean<Any>>, t: Throwable) {
                    // HttpException, SocketTimeoutException and any unlisted type show no toast.
                    // Every failure still reaches onError and then onComplete.
                    when (t) {
                        is ApiException -> {
                            ToastUtils.showShort(t.message)
                        }
                        is HttpException -> {
                        }
                        is JSONException -> ToastUtils.showShort(R.string.exception_parse)
                        is ParseException -> ToastUtils.showShort(R.string.exception_parse)
                        is SocketTimeoutException -> {
                        }
                        is UnknownHostException -> ToastUtils.showShort(R.string.exception_unkownhost)
                        is ConnectException -> ToastUtils.showShort(R.string.exception_unkownhost)
                    }
                    mNetCallback?.onError(t)
                    mNetCallback?.onComplete()
                }

                override fun onResponse(call: Call<BaseBean<Any>>, response: Response<BaseBean<Any>>) {
                    // A null body, as Retrofit gives for non-2xx replies, has a null status and
                    // falls to the last branch as onFaild(null, null). For example, status 1 runs
                    // onSuccess, then onComplete, then onMessage(1, info).
                    if (response?.body()?.status == 1 || response?.body()?.status == 3) {
                        mNetCallback?.onSuccess(response?.body()?.data)
                        mNetCallback?.onComplete()
                        // Parsed as (status ?: 1) == 1, so status 3 succeeds without a message.
                        if (response?.body()?.status ?: 1 == 1)
                            mNetCallback?.onMessage(1, response?.body()?.info ?: "")//成功提示
                    } else if (response?.body()?.status == -1) {
                        // No callback method runs here, not even onComplete.
                        AppInstance.getInstance().reLogin()
                    } else {
                        // Failure order is onFaild, then onMessage with 99, then onComplete,
                        // unlike success, where onComplete comes before onMessage.
                        mNetCallback?.onFaild(response?.body()?.status, response?.body()?.data)
                        mNetCallback?.onMessage(99, response?.body()?.info ?: "")//出错提示
                        mNetCallback?.onComplete()
                    }
                }
            })
        }
    }

    class CSynchronizedRequest {
        /**
         * Even the default empty map goes through signing. The result is whatever the service
         * method returns, with no status routing or toasts.
         */
        inline fun <reified T> request(map: Map<String, Any> = emptyMap(),
                                       method: T.(Map<String, String>) -> (BaseBean<Any>)): BaseBean<Any> {
            return CNet.retrofit.create(T::class.java)
                    .method(HttpSignHelper().buildSecretHttpParams(map)).apply {
                    }
        }
    }

    /**
     * 使用匿名内部类的方法只需要写自己想写的方法
     */
    abstract class ConerCallBack {
        /**
         * The only method a subclass must override; the others default to doing nothing.
         */
        abstract fun onSuccess(t: Any?)
        open fun onFaild(status: Int?, t: Any?) {

             }

        open fun onError(apiException: Throwable?) {

        }

        open fun onComplete() {

        }

        open fun onMessage(status: Int, msg: String) {

        }
    }

    abstract class LoadingReception : ConerCallBack {
        lateinit var mDialog: ProgressDialogHelper
        var isShow: Boolean = false

        /**
         * When isShow is true, the dialog opens as soon as the callback is built, before request
         * sends anything.
         */
        constructor(context: Context, isShow: Boolean = false, tag: String = context?.getString(R.string.connecting) ?: "") {
            this.isShow = isShow
            if (this.isShow) {
                mDialog = ProgressDialogHelper()
                mDialog.showProgressDialog(context)
            }
        }

        /**
         * mDialog is initialised only when isShow is true, so that flag is checked first, because
         * reading an unset lateinit throws. Exceptions raised while closing the dialog are
         * swallowed.
         */
        override fun onComplete() {
            try {
                if (isShow) {
                    if (mDialog?.dialogShowing() ?: false) {
                        mDialog?.dismissProgressDialog()
                    }
                }
            } catch (e: Exception) {

            }

        }

        /**
         * Emptied again so success and error messages are dropped unless a subclass overrides
         * this.
         */
        override fun onMessage(status: Int, msg: String) {
        }

    }
}
