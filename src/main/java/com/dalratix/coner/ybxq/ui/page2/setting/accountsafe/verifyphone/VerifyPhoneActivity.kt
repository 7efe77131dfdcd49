/*
 * Verifies the signed-in user's current phone number by SMS code before a follow-up screen. The
 * int extra "mode" picks the target: 0 leads to rebinding the phone, 1 to setting a pay password.
 * A send-code reply disables the SMS button and starts a countdown. A successful code check opens
 * the mode's screen with the typed code as "recode" and closes this one.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone

import android.os.CountDownTimer
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.paypwset.PayPWSetActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone.BindPhoneActivity
import kotlinx.android.synthetic.main.activity_verify_phone.*
import org.jetbrains.anko.startActivity

class VerifyPhoneActivity : BaseActivity<VerifyPhoneModel>() {
    private var mode = 0
    private var timer: CountDownTimer? = null
    private var time = Constants.CODE_TIME
    override fun initAll() {
        try {
            // A missing intent or extra falls back to mode 0. Mode values other than 0 and 1 leave
            // the hint as laid out and make the success handler do nothing.
            mode = intent?.getIntExtra("mode", 0) ?: 0
            when (mode) {
                0 -> {
                    // Characters at indices 3 to 6 are masked, e.g. 13812345678 becomes
                    // 138****5678. A number shorter than 7 characters throws, and the catch leaves
                    // the hint unchanged.
                    hintText.text = "更改绑定需要验证当前手机号:" + AppInstance.getInstance().user.mobile.replaceRange(3, 7, "****") + "，点击获取验证码"
                }
                1 -> {
                    hintText.text = "您已绑定手机号:" + AppInstance.getInstance().user.mobile.replaceRange(3, 7, "****") + "，绑定支付密码前请先通过验证"
                }
            }
        } catch (e: Exception) {
        }
        timer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                smsText.text = "获取验证码"
                smsText.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, truncated, e.g. 4999 ms shows 4s.
                smsText.text = "${millisUntilFinished / 1000}s"
            }
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        smsText.setOnClickListener {
            if (AppInstance.getInstance().user.mobile.isNullOrEmpty()) {
                ToastUtils.showLong("请输入手机号")
            } else {
                mViewModel.smsCode(AppInstance.getInstance().user.mobile, 3)
            }
        }
        nextBtn.setOnClickListener {
            mViewModel.checkOldMobile(AppInstance.getInstance().user.mobile, codeInput.text.toString())
        }

        // The button stays disabled until onFinish, so no second code can be requested during the
        // countdown.
        observe(mViewModel.smsCode) {
            smsText.isEnabled = false
            timer?.start()
        }
        observe(mViewModel.checkOldMobile) {
            when (mode) {
                0 -> {
                    startActivity<BindPhoneActivity>("recode" to codeInput.text.toString())
                    finish()
                }
                1 -> {
                    startActivity<PayPWSetActivity>("recode" to codeInput.text.toString())
                    finish()
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_verify_phone
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
