/*
 * Real-name verification screen: on open it restores the agreement checkbox and closes at once if
 * the stored user already has a name and ID number. Submitting validates input locally and asks
 * the view model to verify. Success triggers a user-info reload, whose result is stored on
 * AppInstance and rechecked, so the screen closes once both fields are present.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname

import android.text.TextUtils

import com.telvitia.developer.utils.utilcode.RegexUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.util.PreferencesUtils

import kotlinx.android.synthetic.main.activity_real_name.*

import org.jetbrains.anko.startActivity

class RealNameActivity : BaseActivity<RealNameViewModel>() {

    override fun initAll() {
        // Defaults to checked when the preference was never written; the listener below keeps it
        // in sync afterwards.
        cb.isChecked = PreferencesUtils.getBoolean(this, "read_real_name", true)
        checkRealName()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferencesUtils.putBoolean(this@RealNameActivity, "read_real_name", isChecked)
        }
        doneBtn.setOnClickListener {
            val name = nameInput.text.toString()
            val id = idInput.text.toString()
            // Checks run in a fixed order and stop at the first failure with a toast: agreement,
            // then a name of Chinese characters per RegexUtils.isZh, then an ID matching the 15-
            // or 18-character format.
            if (!cb.isChecked) {
                ToastUtils.showShort("未同意《语音直播协议》")
                return@setOnClickListener
            }
            if (!RegexUtils.isZh(name)) {
                ToastUtils.showShort("请输入您的真实姓名")
                return@setOnClickListener
            }
            if (!(RegexUtils.isIDCard15(id) || RegexUtils.isIDCard18(id))) {
                ToastUtils.showShort("请输入正确的身份证号")
                return@setOnClickListener
            }
            mViewModel.realName(name, id)
        }
        tv_protocol.setOnClickListener {
            startActivity<WebViewActivity>(
                    "url" to Constants.protocol,
                    "title" to "生生语音直播协议")
        }
        // The emitted value is ignored; a success only starts the user-info reload handled below.
        observe(mViewModel.realName) {
            mViewModel.getLeftUserInfo()
        }
        observe(mViewModel.getLeftUserInfo) {
            AppInstance.getInstance().user = it
            checkRealName()
        }
    }

    /**
     * Both real_name and identity_number must be non-empty; if either is empty nothing changes and
     * the form stays editable.
     */
    private fun checkRealName() {
        if (!TextUtils.isEmpty(AppInstance.getInstance().user.real_name) &&
                !TextUtils.isEmpty(AppInstance.getInstance().user.identity_number)) {
            titleText.text = "本人身份信息"
            tipText.text = "温馨提示：已完成实名认证。如需解决APP账号安全等相关问题，可以通过联系客服，提供个人证件照片解决。"
            nameInput.setText(AppInstance.getInstance().user.real_name)
            nameInput.isEnabled = false
            idInput.setText(AppInstance.getInstance().user.identity_number)
            idInput.isEnabled = false
            doneBtn.text = "已通过实名认证"
            doneBtn.isEnabled = false
            cb.isEnabled = false
            // finish() only schedules closing, so the toast after it still shows.
            finish()
            ToastUtils.showShort("已完成实名认证")
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_real_name
    }
}
