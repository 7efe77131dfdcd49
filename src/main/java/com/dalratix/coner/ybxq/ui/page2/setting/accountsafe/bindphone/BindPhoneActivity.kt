/*
 * Lets the user bind a phone number with an SMS code. Tapping the SMS text asks the view model for
 * a code, and only a confirmed send disables it and starts a countdown that re-enables it when it
 * ends. The done button sends the phone, code, optional recode and stored token to the view model,
 * and a successful bind closes the screen. The toolbar title and the hint's visibility come from
 * intent extras read in initAll, which must run before the listeners use recode.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants

class BindPhoneActivity : BaseActivity<BindPhoneViewModel>() {
    private val token = SPUtils.getInstance("ssyy").getString("token")
    override fun getLayoutRes(): Int
        = R.layout.activity_bind_phone

    /**
     * Used as the countdown length in milliseconds, since it is the first argument to
     * CountDownTimer.
     */
    private var time: Long = Constants.CODE_TIME
    private var timer: CountDownTimer?=null

    private  var recode=""
    override fun initAll() {
        var title=intent.getStringExtra("title")
        // Falls back to a fixed title when the caller passes no "title" extra.
        if (title==null) title="绑定手机号"

        // The hint shows only when a "recode" extra is present; a present but null value becomes
        // an empty string, which the view model then leaves out of the request.
        if (intent.hasExtra("recode")){
            findViewById<TextView>(R.id.hintText).visibility=View.VISIBLE
            recode=intent.getStringExtra("recode")?:""
        }else{
            findViewById<TextView>(R.id.hintText).visibility=View.GONE
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title=title

        // Ticks every 1000 ms; integer division truncates, so 59800 ms remaining shows as "59s".
        timer = object : CountDownTimer(time, 1000) {
            // Restores the label and re-enables the text so another code can be requested.
            override fun onFinish() {
                findViewById<TextView>(R.id.smsText).text= "获取验证码"
                findViewById<TextView>(R.id.smsText).isEnabled=true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.smsText).text=(millisUntilFinished / 1000).toString() + "s"
            }
        }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.smsText).setOnClickListener {
            val phone = findViewById<TextInputEditText>(R.id.phoneInput).text.toString()
            // Only emptiness is checked here; the phone field is read again when passed on.
            if (phone.isEmpty()) ToastUtils.showLong("请输入手机号")
            else mViewModel.smsCode(findViewById<TextInputEditText>(R.id.phoneInput).text.toString(),4)
        }

        findViewById<Button>(R.id.doneBtn).setOnClickListener {

            // Empty phone or code is caught in the view model, which shows a toast and sends
            // nothing.
            mViewModel.bindingMobile(findViewById<TextInputEditText>(R.id.phoneInput).text.toString(),findViewById<TextInputEditText>(R.id.codeInput).text.toString(),recode,token)
        }

        observe(mViewModel.bindingMobile){
            finish()
        }

        observe(mViewModel.smsCode){
            // Disabled only after the send succeeds, so a failed request leaves the text tappable.
            findViewById<TextView>(R.id.smsText).isEnabled=false
            timer?.start()
        }
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from updating views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }
}
