/*
 * Runs the launch screen. It hides the system bars, waits about one second through an animation,
 * and then opens the login screen or the home screen depending on whether a token is stored. A
 * SecVerifyHelper pre-verification starts during the wait, and the splash closes itself after
 * choosing the next screen.
 */
package com.dalratix.coner.ybxq.ui.splash

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.telvitia.developer.utils.utilcode.BarUtils
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.StringUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.widget.secverify.SecVerifyHelper
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity<BaseViewModel>() {
    override fun setListener() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initAll() {

        // Makes the status bar fully transparent and hides the navigation bar so the splash image
        // fills the screen.
        BarUtils.setStatusBarAlpha(this, 0)
        BarUtils.setNavBarVisibility(this, false)

        // With an alpha of 1 at both ends, the image never visibly changes, so the animation only
        // serves as a 1000 ms timer.
        val alphaAnim = AlphaAnimation(1F, 1F)
        alphaAnim.duration = 1000
        findViewById<ImageView>(R.id.iv_splash).startAnimation(alphaAnim)

        // The listener is attached after startAnimation, but it still gets the end callback
        // because the animation runs on later frames.
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // An empty or missing "token" in the "ssyy" preferences sends the user to login;
                // any other value goes straight to the home screen.
                if (StringUtils.isEmpty(SPUtils.getInstance("ssyy").getString("token"))) startActivity<HomeLoginActivity>()
                else startActivity<HomeActivity>()
                // Finishing the splash keeps Back from returning to it.
                finish()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })

        val secVerifyHelper = SecVerifyHelper()
        // Starts pre-verification while the one-second wait is still running.
        secVerifyHelper.preVerify()
    }
}
