/*
 * Binds an Alipay account, gated by an SMS code. Tapping the SMS text asks the view model for a
 * code sent to the stored mobile, or sends the user to bind a phone first. When the smsCode
 * LiveData emits, the SMS text is disabled and a countdown runs until it is re-enabled. The done
 * button passes the three inputs to the view model, which validates them. When bindingAlipay
 * emits, the screen closes.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.bindalpay

import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone.BindPhoneActivity
import org.jetbrains.anko.internals.AnkoInternals

class BindALPayActivity : BaseActivity<BindALPayViewModel>() {

    private var timer: CountDownTimer? = null
    /**
     * Total countdown length in milliseconds, taken from Constants.CODE_TIME.
     */
    private var time: Long = Constants.CODE_TIME

    private var mobile = ""

    override fun getLayoutRes(): Int = R.layout.activity_bind_a_l_pay

    override fun initAll() {
        // Built once here; each later start() restarts the same timer from the full length,
        // ticking every 1000 ms.
        timer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.smsText).text = "获取验证码"
                findViewById<TextView>(R.id.smsText).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 59,400 ms remaining shows as "59s".
                findViewById<TextView>(R.id.smsText).text = "${millisUntilFinished / 1000}s"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val user = AppInstance.getInstance().user
        // Read on every resume, so a number stored in the shared user while the bind-phone screen
        // was open is picked up on return.
        mobile = user.mobile.toString()
    }

    override fun onDestroy() {
        // Cancelled before super so no tick or finish callback touches the views after the
        // activity is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.smsText).setOnClickListener {
            // With no stored number, the user is toasted and sent to bind a phone with a title
            // extra; no code is requested.
            if (mobile.isEmpty()) {
                ToastUtils.showShort("请先绑定手机号")
                AnkoInternals.internalStartActivity(this@BindALPayActivity,
                    BindPhoneActivity::class.java, arrayOf("title" to "绑定手机号"))
            } else {
                getMViewModel().smsCode(mobile, 3)
            }
        }
        findViewById<Button>(R.id.doneBtn).setOnClickListener {
            getMViewModel().bindingAlipay(
                findViewById<TextInputEditText>(R.id.phoneInput).text.toString(),
                findViewById<TextInputEditText>(R.id.nameInput).text.toString(),
                findViewById<TextInputEditText>(R.id.codeInput).text.toString())
        }

        observe(getMViewModel().smsCode) {
            // Disabled only after the view model reports success, so a failed request leaves the
            // SMS text tappable.
            findViewById<TextView>(R.id.smsText).isEnabled = false
            timer?.start()
        }

        // Any emission closes the screen; the emitted value is not read.
        observe(getMViewModel().bindingAlipay) {
            finish()
        }
    }
}
