/*
 * Shows the SecVerify login layout through a BaseViewHandler. When the handler's second callback
 * delivers a mobile number, it opens CodeActivity with that number and closes the SecVerify
 * authorization page.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.widget.secverify.BaseViewHandler
import com.mob.secverify.SecVerify

class MobileLoginActivity : BaseActivity<BaseViewModel>() {

    private lateinit var handler: BaseViewHandler

    override fun initAll() {
        handler = BaseViewHandler({ }, { mobile ->
            /* 跳转验证码输入 */
            val intent = Intent(this, CodeActivity::class.java)
            intent.putExtra("mobile", mobile)
            startActivity(intent)
            SecVerify.finishOAuthPage()
        })
    }

    override fun onResume() {
        super.onResume()
        // Binds the handler to the first child of the content view on every resume. Because
        // handler is lateinit, initAll must have run first or this throws.
        val viewGroup = (this.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        viewGroup?.let {
            handler.initView(it, "", this)
        }
    }

    override fun getLayoutRes(): Int = R.layout.layout_mob_login_adapter
}
