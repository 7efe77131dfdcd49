/*
 * Drives the login screen. The user can sign in four ways: one-tap carrier verification, an SMS
 * code, QQ, or WeChat. Each way hands its credentials to a view-model call (telQuickLogin, login
 * or thirdPartyLogin). For SMS, a successful smsCode response opens CodeActivity, and the code
 * comes back through either onActivityResult or an 8001 EventBus message, each calling login with
 * the typed number. An observer on leftMenuDetailBean then stores the user and token in
 * AppInstance, logs in to TIM, sets the push alias and opens HomeActivity. A privacy checkbox,
 * restored from the "acceptPrivacy" preference, gates the SMS and third-party buttons.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import android.animation.ValueAnimator
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.telvitia.developer.utils.utilcode.ActivityUtils
import com.telvitia.developer.utils.utilcode.DeviceUtils
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.LoginBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.tim.TIMLoginHelper
import com.dalratix.coner.ybxq.widget.MyPrivacyDialog
import com.dalratix.coner.ybxq.widget.secverify.SecVerifyHelper
import com.mob.secverify.datatype.VerifyResult
import com.snail.antifake.jni.EmulatorDetectUtil
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.HashMap

class LoginActivity : BaseActivity<LoginViewModel>() {

    /***判断程序是否运行在模拟器上*/
    var isEmulator: Boolean = false
    /*** Android版本号*/
    var androidCode = 0
    var time = Constants.CODE_TIME
    var timer: CountDownTimer? = null
    /**
     * One helper instance serves every callVerify site: the one-tap button, the privacy dialog's
     * accept action and the direct start for returning users.
     */
    private val secVerifyHelper = SecVerifyHelper()
    /**
     * Kept in a field so onDestroy can remove this same instance. observeForever is not bound to
     * the lifecycle, so without removal the observer would outlive the activity.
     */
    private var loginObserver: Observer<LeftMenuBean>? = null

    override fun getLayoutRes() = R.layout.activity_login

    override fun initAll() {
        EventBusUtils.register(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Both values are computed once here and sent with every login and thirdPartyLogin call
        // made from this screen.
        isEmulator = EmulatorDetectUtil.isEmulator(this)
        androidCode = DeviceUtils.getSDKVersion()
        // 查询上一次登入的用户名
        val lastAuthSmsUserName = PreferencesUtils.getString(this, "mobile", "")
        // The "mobile" preference is written by the login observer after a successful sign-in, so
        // a returning user sees their last number already filled in.
        if (!lastAuthSmsUserName.isNullOrEmpty()) {
            et_mobile.setText(lastAuthSmsUserName)
        }
        // The one-tap button is hidden when SecVerifyHelper reports no support; it stays visible
        // otherwise.
        oneKeyLoginBtn.visibility = when {
            !SecVerifyHelper.isVerifySupport() -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * Shared callback: a completed verification forwards token, opToken and operator straight to
     * telQuickLogin.
     */
    private val verifyCallback: SecVerifyHelper.VerifyCallback =
        object : SecVerifyHelper.VerifyCallback() {
            override fun onComplete(data: VerifyResult) {
                super.onComplete(data)
                mViewModel.telQuickLogin(data.token, data.opToken, data.operator)
            }
        }

    /**
     * Runs on the main thread because it reads et_mobile; any code other than 8001 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(msgEvent: EventBusUtils.EventMessage<*>) {
        when (msgEvent.code) {
            8001 -> {
                // An 8001 event carries the LoginBean (number and code) that CodeActivity posts.
                mViewModel.login(et_mobile.text.toString(), (msgEvent.data as LoginBean).code, androidCode, isEmulator)
            }
        }
    }

    override fun setListener() {
        oneKeyLoginBtn.setOnClickListener {
            // 一键登录
            secVerifyHelper.callVerify(verifyCallback)
        }
        // A code is only requested once the agreement box is ticked and a number is entered.
        // Success arrives on mViewModel.smsCode, observed further down.
        btn_submit.setOnClickListener {
            if (!cb.isChecked) {
                ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            if (et_mobile.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            // 验证码登录
            var mobile = et_mobile.text.toString()
            if (mobile.isEmpty()) {
                ToastUtils.showLong("请输入手机号")
            } else {
                mViewModel.smsCode(mobile, 5)
            }
        }
        // QQ sign-in asks the platform for the user and clears any stored authorization. A
        // completed callback passes the platform's userId, userName and userIcon with type 2.
        iv_qq_login.setOnClickListener {
            if (!cb.isChecked) {
                ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            // QQ登录  --- 调用登录移除本地授权信息 --- 重新获取用户信息
            val qq = ShareSDK.getPlatform(QQ.NAME)
            qq.showUser(null)
            //用于移除本地授权信息的方法
            qq.removeAccount(true)
            var platformActionListener = object : PlatformActionListener {
                override fun onComplete(plat: Platform, i: Int, baseResp: HashMap<String, Any>?) {
                    // runOnUiThread makes sure the view-model call runs on the main thread,
                    // whichever thread the SDK calls back on.
                    runOnUiThread {
                        mViewModel.thirdPartyLogin(
                            plat.db.userId, 2, plat.db.userName, plat.db.userIcon,
                            androidCode, isEmulator
                        )
                    }
                }

                override fun onError(plat: Platform?, i: Int, t: Throwable?) {
                    ToastUtils.showShort("登录失败")
                }

                // Cancelling the platform login does nothing; no message is shown.
                override fun onCancel(plat: Platform?, i: Int) {
                }

            }
            qq.platformActionListener = platformActionListener
        }
        // Same flow as QQ, but thirdPartyLogin receives type 1 for WeChat.
        iv_wx_login.setOnClickListener {
            if (!cb.isChecked) {
                ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            // 微信登录
            val weChat = ShareSDK.getPlatform(Wechat.NAME)
            weChat.showUser(null)
            //用于移除本地授权信息的方法
            weChat.removeAccount(true)
            var platformActionListener = object : PlatformActionListener {
                override fun onComplete(plat: Platform, i: Int, baseResp: HashMap<String, Any>?) {
                    runOnUiThread {
                        mViewModel.thirdPartyLogin(
                            plat.db.userId, 1, plat.db.userName, plat.db.userIcon,
                            androidCode, isEmulator
                        )
                    }
                }

                override fun onError(plat: Platform?, i: Int, t: Throwable?) {
                    ToastUtils.showShort("登录失败")
                }

                override fun onCancel(plat: Platform?, i: Int) {
                }

            }
            weChat.platformActionListener = platformActionListener
        }

        // Opens WebViewActivity, passing the page address and its title as "url" and "title"
        // extras.
        tv_pro.setOnClickListener {
            // 用户协议
            startActivity<WebViewActivity>("url" to Constants.about, "title" to "用户协议")
        }
        tv_pro2.setOnClickListener {
            // 隐私政策
            startActivity<WebViewActivity>("url" to Constants.privacyProtocol, "title" to "隐私政策")
        }
        // The checkbox reflects the stored acceptance, so users who accepted earlier are not
        // stopped by the agreement checks.
        val setup = PreferencesUtils.getBoolean(this, "acceptPrivacy", false)
        cb.isChecked = setup
        if (!setup) {
            // The first action (refuse) finishes the activity. The second starts one-tap
            // verification, records acceptance and ticks the box.
            val dialogEntity = MyPrivacyDialog.DialogEntity(
                {
                    finish()
                },
                {
                    secVerifyHelper.callVerify(verifyCallback)
                    PreferencesUtils.putBoolean(this, "acceptPrivacy", true)
                    cb.isChecked = true
                })
            val dialog = MyPrivacyDialog.Builder(this)
                .setAllData(dialogEntity)
                .create()
            // Touches outside the dialog and the back key are both ignored, so the user has to
            // pick one of the two actions.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        } else {
            // Users who accepted earlier go straight into one-tap verification when the screen
            // opens.
            secVerifyHelper.callVerify(verifyCallback)
        }
        // Request code 1 is passed, but onActivityResult checks only the result code.
        observe(mViewModel.smsCode) {
            // 跳转验证码
            startActivityForResult<CodeActivity>(1, "mobile" to et_mobile.text.toString())
        }
        // The head picture and the user and token are stored before TIMLoginHelper.login and the
        // alias call run. The number is trimmed before being saved for prefilling.
        loginObserver = Observer {
            EventBusUtils.post(EventBusUtils.EventMessage(8002, 0))
            SPUtils.getInstance("ssyy").put("head_picture", it!!.head_picture)
            mViewModel.showProgressDialog.value = BaseViewModel.ProgressDialogUtil(false, "")
            //把用户保存到AppInstance中
            AppInstance.getInstance().user = it
            AppInstance.getInstance().token = it.token
            TIMLoginHelper.getInstance().login()
            PreferencesUtils.putString(mContext, "mobile", et_mobile.text.toString().trim())
            if (AppInstance.getInstance().user != null) {
                if (AppInstance.getInstance().user.user_id != null) {
                    // The alias is user_id passed through toInt, then rendered as a string of
                    // digits.
                    JPushInterface.setAlias(
                        mContext,
                        0,
                        AppInstance.getInstance().user.user_id.toInt().toString()
                    )
                }
            }
            startActivity<HomeActivity>()
            // Called right after HomeActivity is started; the utility finishes every activity
            // except the newest one.
            ActivityUtils.finishAllActivitiesExceptNewest()
        }
        loginObserver?.let { mViewModel.leftMenuDetailBean.observeForever(it) }
    }

    /**
     * 底部布局高度
     */
    private var bottomLayoutHeight = 0

    override fun onResume() {
        super.onResume()
        // 底部布局高度
        bottomLayout.post {
            bottomLayoutHeight = bottomLayout.height
        }
    }

    /**
     * Shrinks the bottom layout over 200 ms, from its measured height to 0, and sets it to GONE on
     * the final 0 frame. For example, 300 px steps down to 0 and then disappears.
     */
    override fun showKeyBoard(heigth: Int, contentView: View?) {
        super.showKeyBoard(heigth, contentView)
        val animator = ValueAnimator.ofInt(bottomLayoutHeight, 0).apply {
            duration = 200
            repeatCount = 0
            addUpdateListener {
                val layoutParams = bottomLayout.layoutParams
                layoutParams.height = it.animatedValue as Int
                bottomLayout.layoutParams = layoutParams
                if (it.animatedValue as Int == 0) {
                    bottomLayout.visibility = View.GONE
                }
            }
        }
        animator.start()
    }

    /**
     * Grows the layout back from 0 to the measured height. It turns VISIBLE on the first frame
     * above 0, so the growth is visible.
     */
    override fun hideKeyBoard(heigth: Int, contentView: View?) {
        super.hideKeyBoard(heigth, contentView)
        val animator = ValueAnimator.ofInt(0, bottomLayoutHeight).apply {
            duration = 200
            repeatCount = 0
            addUpdateListener {
                val layoutParams = bottomLayout.layoutParams
                layoutParams.height = it.animatedValue as Int
                bottomLayout.layoutParams = layoutParams
                if (it.animatedValue as Int > 0) {
                    bottomLayout.visibility = View.VISIBLE
                }
            }
        }
        animator.start()
    }

    /**
     * Removes the forever-observer and unregisters from EventBus, matching the register call in
     * initAll.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginObserver?.let { mViewModel.leftMenuDetailBean.removeObserver(it) }
        EventBusUtils.unregister(this)
    }

    /**
     * Only result code 1 is handled. A missing "code" extra becomes an empty string passed to
     * login, and a null Intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            if (data != null) {
                // 验证码页面返回的验证码
                var code = data.getStringExtra("code") ?: ""
                mViewModel.login(et_mobile.text.toString(), code, androidCode, isEmulator)
            }
        }
    }
}
