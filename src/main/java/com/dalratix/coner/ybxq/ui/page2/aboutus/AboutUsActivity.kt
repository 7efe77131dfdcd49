/*
 * Shows the installed app version and any pending upgrade, and sends taps to document pages or an
 * update check. initAll fills the version labels from AppUtils and Bugly's Beta, while setListener
 * wires the back button, three rows that open WebViewActivity with a url and a title extra, and
 * the update row.
 */
package com.dalratix.coner.ybxq.ui.page2.aboutus

import android.view.View
import com.telvitia.developer.utils.utilcode.AppUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.startActivity

class AboutUsActivity : BaseActivity<BaseViewModel>() {
    override fun initAll() {
        versionText.text = "V${AppUtils.getAppVersionName()}"
        // getUpgradeInfo returns null when no upgrade is known, and then newVersionText keeps the
        // visibility set in the layout.
        Beta.getUpgradeInfo()?.let {
            newVersionText.text = "v${it.versionName}"
            newVersionText.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        userAgreementLayout.setOnClickListener {
            // The title passed here means User Agreement; the next two rows pass Privacy Policy
            // and Green Convention titles.
            startActivity<WebViewActivity>(
                "url" to Constants.protocol,
                "title" to "用户协议"
            )
        }

        privacyPolicyLayout.setOnClickListener {
            startActivity<WebViewActivity>(
                "url" to Constants.privacyProtocol,
                "title" to "隐私政策"
            )
        }

        greenConventionLayout.setOnClickListener {
            startActivity<WebViewActivity>(
                "url" to Constants.standard,
                "title" to "绿色公约"
            )
        }

        updateLayout.setOnClickListener {
            // Asks Bugly for an upgrade as a manual, non-silent check.
            Beta.checkUpgrade(true, false)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }
}
