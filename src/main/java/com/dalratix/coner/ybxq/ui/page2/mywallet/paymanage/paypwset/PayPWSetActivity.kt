/*
 * Collects a new payment password twice through a grid password view and submits it only when the
 * two entries match. The recode read from the launching intent is sent with the password, and
 * firstPassword holds the first entry between the two passes; onResume uses it to choose the
 * prompt. On a match with a nonempty recode, the view model's setPayPwd is called. When that
 * LiveData emits, the cached user is marked as having a pay password and the screen closes.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.paypwset

import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.jungly.gridpasswordview.GridPasswordView
import kotlinx.android.synthetic.main.activity_pay_p_w_set.*

class PayPWSetActivity : BaseActivity<PayPWSetViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_pay_p_w_set
    }

    // Defaults to empty. If it stays empty, matching entries send no request at all (see the check
    // in onInputFinish).
    private var recode: String = ""
    private var firstPassword: String = ""
    private var lastPassword: String = ""
    override fun initAll() {
        if (intent.hasExtra("recode")) recode = intent.getStringExtra("recode") ?: ""
    }

    override fun onResume() {
        super.onResume()
        // firstPassword survives a pause, so returning to the screen mid-flow shows the confirm
        // prompt instead of restarting at the first prompt.
        if (firstPassword.isEmpty()) {
            tipText.text = "请输入支付密码"
        } else {
            tipText.text = "请再次输入支付密码"
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        pswView.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onTextChanged(psw: String) {

            }

            // The first entry is kept; the second entry must match it before the password is submitted
            override fun onInputFinish(psw: String) {
                if (firstPassword.isEmpty()) {
                    firstPassword = psw
                    tipText.text = "请再次输入支付密码"
                    // Clearing the grid lets the same view take the confirmation entry;
                    // onInputFinish fires again once it is full.
                    pswView.clearPassword()
                } else {
                    lastPassword = psw
                    if (lastPassword != firstPassword) {
                        ToastUtils.showLong("两次密码不一致，请重新输入")
                        tipText.text = "两次密码不一致，请重新输入支付密码"
                        pswView.clearPassword()
                        // Both fields are reset so the next completed entry is treated as a first
                        // entry again.
                        firstPassword = ""
                        lastPassword = ""
                    } else {
                        if (recode.isNotEmpty()) {
                            // Both arguments are equal here, so the view model's separate empty
                            // checks see the same value.
                            mViewModel.setPayPwd(firstPassword, lastPassword, recode)
                        }
                    }
                }
            }

        })
        observe(mViewModel.setPayPwd) {
            // The `!!` assumes a user is cached and throws if it is null.
            val user = AppInstance.getInstance().user!!
            // Setting the flag and assigning the user back records locally that a pay password now
            // exists, without fetching the profile again.
            user.is_pay_password = 1
            AppInstance.getInstance().user = user
            finish()
        }
    }


}
