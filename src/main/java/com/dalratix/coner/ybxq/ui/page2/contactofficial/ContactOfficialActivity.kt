/*
 * Shows the official support contacts. It reads a stored token, asks the view model for the
 * contact data in initAll, and waits for the LiveData to emit. When it does, it fills four labels
 * and makes the submit button dial the returned kf_mobile.
 */
package com.dalratix.coner.ybxq.ui.page2.contactofficial

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.PhoneUtils
import com.telvitia.developer.utils.utilcode.SPUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity

class ContactOfficialActivity :
    BaseActivity<ContactOfficialViewModel>() {

    /**
     * The token is read when the property is initialised, so it holds the value that was stored
     * when the activity was created.
     */
    private val token = SPUtils.getInstance("ssyy").getString("token")

    override fun initAll() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        mViewModel.contactOfficial(token)
    }

    override fun setListener() {
        observe(mViewModel.contactOfficial) { bean ->
            findViewById<TextView>(R.id.cos_kf).text = "客服生生语音号：${bean.kf}"
            findViewById<TextView>(R.id.cos_wx_kf).text = "生生语音客服微信号：${bean.wx_kf}"
            findViewById<TextView>(R.id.cos_wx_name).text = "生生语音微信公众号：${bean.wx_name}"
            findViewById<TextView>(R.id.cos_kf_mobile).text = "生生语音客服QQ：${bean.kf_mobile}"

            // The listener is set again on each emission, so the button always dials the most
            // recently received number.
            findViewById<Button>(R.id.btn_submit).setOnClickListener {
                PhoneUtils.dial(bean.kf_mobile)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_contact_official
}
