/*
 * Collects an SMS verification code for a phone number taken from the intent. It requests a code
 * at start and on each send-button press, and runs a countdown that keeps the button disabled.
 * Once four or more characters are entered, it posts them as a LoginBean with event code 8001. It
 * closes itself on event code 8002, so bus registration in initAll and removal in onDestroy
 * bracket its lifetime.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login.code

import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.PhoneCode
import kotlinx.android.synthetic.main.activity_code.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CodeActivity : BaseActivity<CustomViewModel>() {
    private var mobile = ""
    /**
     * Countdown of Constants.CODE_TIME milliseconds ticking every second. It is created here but
     * started in initAll.
     */
    private var mTime: TimeCount? = TimeCount(Constants.CODE_TIME, 1000)
    override fun getLayoutRes() = R.layout.activity_code
    override fun initAll() {
        EventBusUtils.register(this)

        mTime?.start()
        mobile = intent.getStringExtra("mobile") ?: ""
        mobileText.text = String.format(resources.getString(R.string.send_sms), mobile)
        if (mobile.isEmpty()) {
            ToastUtils.showLong("请输入手机号")
        } else {
            mViewModel.smsCode(mobile, 5)
        }

        sendBtn.setOnClickListener {
            if (mobile.isEmpty()) {
                ToastUtils.showLong("请输入手机号")
            } else {
                mViewModel.smsCode(mobile, 5)
            }
        }
        phoneCode.setListener {
            // Posts on every listener call once the code has four or more characters, so later
            // calls can post again.
            if (phoneCode.phoneCode.length >= 4) {
                EventBusUtils.post(EventBusUtils.EventMessage<LoginBean>(8001, LoginBean(mobile, phoneCode.phoneCode)))
            }
        }
        // Each new smsCode value cancels the running timer and starts a fresh one, so the
        // countdown restarts from full.
        mViewModel.smsCode.observe(this, Observer {
            mTime?.cancel()
            mTime = TimeCount(Constants.CODE_TIME, 1000)
            mTime?.start()
        })
    }


    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            8002 -> finish()
        }
    }

    private inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {//计时完毕时触发
            sendBtn.isEnabled = true
            sendBtn.setTextColor(ContextCompat.getColor(this@CodeActivity, R.color.white))
            sendBtn.text = "获取验证码"
        }

        override fun onTick(l: Long) {//计时过程显示
            sendBtn.isEnabled = false
            sendBtn.setTextColor(ContextCompat.getColor(this@CodeActivity, R.color.white))
            // Integer division drops the fraction, so l = 59500 shows 59s.
            sendBtn.text = "获取验证码（" + l / 1000 + "s）"
            sendBtn.textSize = 14f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // Cancelling stops further onTick and onFinish calls that would otherwise touch sendBtn
        // after destruction.
        mTime?.cancel()
    }
}
