/*
 * Runs the login screen through three paths: one-tap mobile verification, QQ and WeChat
 * authorization, and a captcha login that arrives as event code 8001. Each path ends in a
 * LoginViewModel call that carries the SDK version and emulator flag read in initAll. The
 * agreement checkbox gates the QQ and WeChat buttons, and its value is saved under
 * "acceptPrivacy". Every successful login reaches one observer on leftMenuDetailBean, which stores
 * the session in AppInstance, logs in to IM, sets the push alias and opens HomeActivity.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.telvitia.developer.utils.utilcode.ActivityUtils
import com.telvitia.developer.utils.utilcode.BarUtils
import com.telvitia.developer.utils.utilcode.DeviceUtils
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.base.TranslucentActivity
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.LoginBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.tim.TIMLoginHelper
import com.dalratix.coner.ybxq.widget.MyPrivacyDialog
import com.dalratix.coner.ybxq.widget.RoundCheckBox
import com.dalratix.coner.ybxq.widget.secverify.SecVerifyHelper
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.snail.antifake.jni.EmulatorDetectUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 *登录页面
 */
class HomeLoginActivity : TranslucentActivity<LoginViewModel>() {
    override fun getLayoutRes(): Int
        = R.layout.activity_login_home
    /**
     * Starts one-tap verification; its result comes back through verifyCallback.
     */
    private val secVerifyHelper = SecVerifyHelper()
    /**
     * Kept in a field so onDestroy can remove it, since observeForever is not tied to the
     * activity's lifecycle.
     */
    private var loginObserver: Observer<LoginDetailBean>? = null
    /**
     * This flag and androidCode are sent with every login call, and they stay false and 0 until
     * initAll runs.
     */
    var isEmulator: Boolean = false
    var androidCode: Int = 0
    override fun initAll() {
        // Must be registered for onReceiveEvent to get the captcha login message; onDestroy
        // unregisters it.
        EventBusUtils.register(this)
        BarUtils.setStatusBarAlpha(this, 0)
        BarUtils.setNavBarVisibility(this, false)
        //弹出键盘时，不顶起界面
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Computed once here and reused by all three login paths.
        isEmulator = EmulatorDetectUtil.isEmulator(this)
        androidCode = DeviceUtils.getSDKVersion()

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.mobileImg).setOnClickListener {
            // If verification fails, verifyCallback falls back to MobileLoginActivity.
            secVerifyHelper.callVerify(verifyCallback)
        }
        findViewById<ImageView>(R.id.qqImg).setOnClickListener {
            // The checkbox is read at tap time, so unticking it after accepting the dialog blocks
            // third-party login again.
            if (!findViewById<RoundCheckBox>(R.id.cb).isChecked) {
                ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            val qq = ShareSDK.getPlatform(QQ.NAME)
            qq.showUser(null)
            qq.removeAccount(true);
            qq.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, res: HashMap<String, Any>?) {
                    runOnUiThread {
                        // Posted to the main thread. The type code 2 marks QQ (WeChat uses 1), and
                        // the id, nickname and avatar come from the platform's stored account
                        // data.
                        mViewModel.thirdPartyLogin(platform.db.userId, 2, platform.db.userName, platform.db.userIcon, androidCode, isEmulator)
                    }
                }

                // A failure only shows a toast, and onCancel does nothing, so the user stays on
                // this screen.
                override fun onError(platform: Platform?, i: Int, t: Throwable?) {
                    ToastUtils.showShort("登录失败")
                }

                override fun onCancel(platform: Platform?, i: Int) {

                }
            }
        }
        findViewById<ConstraintLayout>(R.id.wxLoginLayout).setOnClickListener {
            if (!findViewById<RoundCheckBox>(R.id.cb).isChecked) {
                ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }

            val wx = ShareSDK.getPlatform(Wechat.NAME)
            wx.showUser(null)
            wx.removeAccount(true);
            wx.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, res: HashMap<String, Any>?) {
                    runOnUiThread {
                        mViewModel.thirdPartyLogin(platform.db.userId, 1, platform.db.userName, platform.db.userIcon,androidCode,isEmulator)
                    }
                }

                override fun onError(platform: Platform?, i: Int, t: Throwable?) {
                    ToastUtils.showShort("登录失败")
                }

                override fun onCancel(platform: Platform?, i: Int) {

                }
            }
        }
        findViewById<TextView>(R.id.tv_pro).setOnClickListener {
            startActivity<WebViewActivity>("url" to Constants.protocol, "title" to "用户协议")
        }
        findViewById<TextView>(R.id.tv_pro2).setOnClickListener {
            startActivity<WebViewActivity>("url" to Constants.privacyProtocol, "title" to "隐私政策")
        }
        // Pre-ticks the checkbox from the saved choice. When nothing was accepted, the dialog's
        // first action finishes the activity and the second saves acceptance and ticks the box.
        val acceptPrivacy = PreferencesUtils.getBoolean(this, "acceptPrivacy", false)
        findViewById<RoundCheckBox>(R.id.cb).isChecked = acceptPrivacy
        if (!acceptPrivacy) {
            val dialog = MyPrivacyDialog.Builder(this).setAllData(MyPrivacyDialog.DialogEntity({
                finish()
            }, {
                PreferencesUtils.putBoolean(this, "acceptPrivacy", true)
                findViewById<RoundCheckBox>(R.id.cb).isChecked = true
            })).create()
            // Together these settings let the dialog close only through its own actions.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()

        }
        // This is the shared end of every login path, and it fires each time the view model
        // publishes a LoginDetailBean.
        loginObserver = Observer { entity ->
            EventBusUtils.post(EventBusUtils.EventMessage(8002, 0))
        val sp= SPUtils.getInstance("ssyy")
            // The avatar is cached in the "ssyy" preferences file, and a null entity throws here.
            sp.put("head_picture",entity!!.head_picture)
            // Hides the progress dialog.
            mViewModel.showProgressDialog.value = BaseViewModel.ProgressDialogUtil(false, "")
            AppInstance.getInstance().user = entity
            AppInstance.getInstance().token = entity.token
            AppInstance.getInstance().imUserSign = entity.usersign
            //登录im
            TIMLoginHelper.getInstance().login()
            if (AppInstance.getInstance().user != null && AppInstance.getInstance().user.user_id != null) {
                // The id goes through Int and back to String. For example, "0042" becomes alias
                // "42", and a non-numeric id throws NumberFormatException.
                JPushInterface.setAlias(mContext, 0, AppInstance.getInstance().user.user_id!!.toInt().toString())
            }
            startActivity<HomeActivity>()
            // HomeActivity is started first so it is the newest activity and survives, while this
            // screen and all others finish.
            ActivityUtils.finishAllActivitiesExceptNewest()
        }
        loginObserver?.let {
            mViewModel.leftMenuDetailBean.observeForever(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Only code 8001 is handled, and its data must be a LoginBean or the cast throws.
        when (event.code) {
            8001 -> {
                val loginBean = event.data as LoginBean
                mViewModel.login(loginBean.mobile, loginBean.code, androidCode, isEmulator)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        loginObserver?.let {
            mViewModel.leftMenuDetailBean.removeObserver(it)
        }
    }

    private val verifyCallback = object : SecVerifyHelper.VerifyCallback() {

        // Falls back to MobileLoginActivity without finishing this screen.
        override fun onFailure(exception: VerifyException) {
            super.onFailure(exception)
            startActivity<MobileLoginActivity>()
        }

        override fun onComplete(result: VerifyResult) {
            super.onComplete(result)
            // Passes the token, opToken and operator from the verification result to the server
            // login.
            mViewModel.telQuickLogin(result.token, result.opToken, result.operator)
        }
    }
}
