/*
 * Shows the account security screen with a phone row and a real-name row. Each time the screen
 * resumes it asks the view model to reload user info. The observer registered in setListener
 * stores the loaded user in the AppInstance singleton, puts the phone number and verified label
 * into the rows, and sets the flag that the phone row's click handler reads to choose between
 * verifying and binding.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvitia.developer.utils.utilcode.SPUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone.BindPhoneActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname.RealNameActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone.VerifyPhoneActivity
import org.jetbrains.anko.startActivity

class AccountSafeActivity : BaseActivity<CustomViewModel>() {
    private val token: String = SPUtils.getInstance("ssyy").getString("token")
    /**
     * Starts false and is only ever set to true by the observer, so once a mobile has been seen it
     * stays true for this activity instance.
     */
    private var if_mobile=false
    private var if_alipay=false
    override fun getLayoutRes(): Int
        = R.layout.activity_account_safe

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that coming back from the bind, verify or real-name
        // screens refreshes both rows without any result callback.
        mViewModel.getLeftUserInfo()
    }

    override fun initAll() {

        // Both tips are shown regardless of whether the user data is filled in
        findViewById<TextView>(R.id.phoneTipText).visibility=View.VISIBLE

        findViewById<TextView>(R.id.realNameTipText).visibility=View.VISIBLE
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<ConstraintLayout>(R.id.phoneLayout).setOnClickListener {
            // Until the first user info arrives with a non-empty mobile, a tap always goes to
            // binding rather than verifying.
            if (if_mobile){
                startActivity<VerifyPhoneActivity>("mode" to 0)
            }else{
                startActivity<BindPhoneActivity>()
            }
        }

        findViewById<ConstraintLayout>(R.id.realNameLayout).setOnClickListener {
            startActivity<RealNameActivity>()
        }

        // Texts are only overwritten when the fields are non-empty, so a user with no mobile or
        // real name leaves the layout's own tip text in place.
        observe(mViewModel.getLeftUserInfo){
            AppInstance.getInstance().user=it
            if (!it.mobile.isNullOrEmpty()){
                findViewById<TextView>(R.id.phoneTipText).text=it.mobile
                if_mobile=true
            }
            if (!it.real_name.isNullOrEmpty()){
                findViewById<TextView>(R.id.realNameTipText).text="已实名认证"
                if_alipay=true
            }
        }

    }
}
