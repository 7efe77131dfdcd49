/*
 * Manages the payment settings screen: the bound phone, the bound Alipay account, and setting or
 * resetting the pay password. Each time the screen resumes, it asks the view model for fresh user
 * info. The observer in setListener stores the result in the shared AppInstance user, updates the
 * tip labels, and sets ifMobile and ifAlipay. The click handlers read those two flags to decide
 * where to go. Until the first result arrives, both flags are false, so early taps go to the
 * binding screens.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page2.contactofficial.ContactOfficialActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.bindalpay.BindALPayActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone.BindPhoneActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone.VerifyPhoneActivity
import org.jetbrains.anko.internals.AnkoInternals

class PayManageActivity : BaseActivity<CustomViewModel>() {
    /**
     * Set to true by the user-info observer once a non-empty mobile number arrives; it decides
     * between the verify-phone screen and the bind-phone screen.
     */
    private var ifMobile = false
    /**
     * Set to true by the observer once a non-empty alipay_name arrives; while true, tapping the
     * Alipay row only shows a toast.
     */
    private var ifAlipay = false

    override fun getLayoutRes(): Int = R.layout.activity_pay_manage

    override fun initAll() {

    }

    /**
     * Reloading here rather than in initAll means the labels and flags refresh when the user
     * returns from the bind or verify screens.
     */
    override fun onResume() {
        super.onResume()
        getMViewModel().getLeftUserInfo()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.phoneLayout).setOnClickListener {
            // The verify screen gets mode 0 from this row; the pay-password rows below pass mode
            // 1.
            if (ifMobile) {
                AnkoInternals.internalStartActivity(
                    this,
                    VerifyPhoneActivity::class.java,
                    arrayOf("mode" to 0)
                )
            } else {
                AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java, arrayOf())
            }
        }

        findViewById<ConstraintLayout>(R.id.alPayLayout).setOnClickListener {
            if (ifAlipay) {
                // Toast says Alipay is already bound; the screen does not navigate.
                ToastUtils.showLong("支付宝已绑定")
            } else {
                AnkoInternals.internalStartActivity(
                    this,
                    BindALPayActivity::class.java,
                    arrayOf()
                )
            }
        }

        findViewById<ConstraintLayout>(R.id.payPWLayout).setOnClickListener {
            // Reads the user that the observer stored. When is_pay_password is 1, the tap does
            // nothing; any other value goes to verify (mode 1) or to bind phone first.
            val user = AppInstance.getInstance().user
            if (user.is_pay_password != 1) {
                if (ifMobile) {
                    AnkoInternals.internalStartActivity(
                        this,
                        VerifyPhoneActivity::class.java,
                        arrayOf("mode" to 1)
                    )
                } else {
                    AnkoInternals.internalStartActivity(
                        this,
                        BindPhoneActivity::class.java,
                        arrayOf()
                    )
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.resetPayPWLayout).setOnClickListener {
            // Unlike the row above, this one does not check is_pay_password, so it runs the same
            // verify-or-bind path whether or not a password exists.
            if (ifMobile) {
                AnkoInternals.internalStartActivity(
                    this,
                    VerifyPhoneActivity::class.java,
                    arrayOf("mode" to 1)
                )
            } else {
                AnkoInternals.internalStartActivity(
                    this,
                    BindPhoneActivity::class.java,
                    arrayOf()
                )
            }
        }

        findViewById<Button>(R.id.contactBtn).setOnClickListener {
            AnkoInternals.internalStartActivity(
                this@PayManageActivity,
                ContactOfficialActivity::class.java,
                arrayOf()
            )
        }


        // Registered in setListener, so results from each onResume reload arrive here; the bean
        // replaces the shared user before any label is set.
        observe(getMViewModel().getLeftUserInfo) { bean: LeftMenuBean ->
            AppInstance.getInstance().user = bean
            if (bean.mobile.isNullOrEmpty()) {
                findViewById<TextView>(R.id.phoneTipText).text = "去绑定"
            } else {
                findViewById<TextView>(R.id.phoneTipText).text = bean.mobile
                ifMobile = true
            }
            if (bean.alipay_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.alPayTipText).text = "去绑定"
            } else {
                findViewById<TextView>(R.id.alPayTipText).text = bean.alipay_name
            }
            // Only 0 and 1 change the label; any other value leaves whatever text the label had
            // before.
            if (bean.is_pay_password == 0) {
                findViewById<TextView>(R.id.payPWTipText).text = "去设置"
            } else if (bean.is_pay_password == 1) {
                findViewById<TextView>(R.id.payPWTipText).text = "已设置"
            }
            if (!bean.alipay_name.isNullOrEmpty())
                ifAlipay = true
        }
    }
}
