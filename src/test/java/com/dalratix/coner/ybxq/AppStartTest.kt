/*
 * Robolectric test of the app's launch. It builds SplashActivity and lets 1.1 s of timers run so
 * the splash moves on. It then starts the login activity the splash asked for and checks that a
 * dialog is showing there. Screenshots of both screens are saved along the way.
 */
package com.dalratix.coner.ybxq

import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The start: launcher SplashActivity, then on a fresh install HomeLoginActivity with its privacy dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTestBase() {

    @Test
    fun splashThenLoginWithPrivacyDialog() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shot(splash, "01-splash")
        // At 500 ms or more, advance also sleeps in real time before idling the looper.
        advance(1100)
        val login = next(splash, HomeLoginActivity::class.java)
        // The dialog may appear only after later looper work, so the looper keeps running until it
        // shows or 10 s pass.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("privacy dialog shows", dialog != null && dialog.isShowing)
        shot(login, "02-login-privacy", dialog)
    }
}
