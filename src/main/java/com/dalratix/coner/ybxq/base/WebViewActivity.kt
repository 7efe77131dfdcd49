/*
 * Shows a web page in an AgentWeb view, taking the URL and title from the intent extras "url" and
 * "title". initAll wires the toolbar, builds AgentWeb inside the container with a chrome client
 * and a JavaScript bridge named "android", and then loads the URL. The lifecycle overrides pass
 * pause, resume and destroy to the web view first. A back press steps through web history before
 * closing the activity. Page scripts can call goUserInfo to open PersonalPageActivity.
 */
package com.dalratix.coner.ybxq.base

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.just.agentweb.AgentWeb
import org.jetbrains.anko.startActivityForResult

class WebViewActivity : BaseActivity<BaseViewModel>() {

    var mAgentWeb: AgentWeb? = null

    var title: String = ""
    var url: String = ""

    val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
            // The page's own title fills the toolbar only when no title extra was supplied, so an
            // explicit title always wins.
            if (TextUtils.isEmpty(title)) {
                findViewById<Toolbar>(R.id.toolbar).title = receivedTitle
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_web_view

    override fun setListener() {}

    override fun initAll() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // Missing extras become empty strings. An empty title keeps the received-title fallback
        // active.
        title = intent.getStringExtra("title") ?: ""
        url = intent.getStringExtra("url") ?: ""

        // The -1, -1 layout params mean MATCH_PARENT in both directions. The bridge object is
        // exposed to page scripts under the name "android".
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<RelativeLayout>(R.id.rl_cotainer), LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .addJavascriptInterface("android", JavaScriptinterface())
                .createAgentWeb()
                .ready()
                .go(url)

        findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // back() returns false when the web view has no history left, and only then does the
        // activity close. mAgentWeb must already have been built by initAll.
        if (!mAgentWeb!!.back()) {
            super.onBackPressed()
        }
    }

    inner class JavaScriptinterface {
        /**
         * html调用的方法
         */
        @JavascriptInterface
        fun goUserInfo(user_id: String) {
            // JavascriptInterface methods are called on a WebView background thread, so the
            // activity start is posted to the UI thread. It uses request code 0 and passes user_id
            // as an extra.
            runOnUiThread {
                startActivityForResult<PersonalPageActivity>(
                        0,
                        "user_id" to user_id
                )
            }
        }
    }

}
