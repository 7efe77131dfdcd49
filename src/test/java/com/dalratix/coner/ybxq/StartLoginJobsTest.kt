/*
 * Runs the launch and login flows from SplashActivity onward under Robolectric: SMS code login,
 * the privacy dialog, one-tap, QQ and WeChat login, the alternate login page, and sign-out when
 * the session ends. Some tests set ybxq.* system properties before the sign-in that uses them, and
 * freshProcessState clears those after every test, together with EventBus registrations, the
 * socket and the IM login. The helpers chain the screens in order. loginScreen reaches
 * HomeLoginActivity and accepts privacy, codeScreen goes through the number screen to
 * CodeActivity, and codeLogin types the SMS code and builds the HomeActivity it starts. Results
 * are checked against the server's session for the token the app stored.
 */
package com.dalratix.coner.ybxq

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.MineNewFragment
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.LoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.PhoneCode
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** Jobs A1-A8 (start and login), each run from the app's start against the stand-in server and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLoginJobsTest : AppTestBase() {

    /** Screens of this test: Robolectric never destroys them, so their EventBus subscriptions end with the test. */
    private val opened = ArrayList<Activity>()

    /**
     * Registers a dynamic proxy as the application's lifecycle callbacks, so every activity
     * created during the test lands in opened.
     */
    @Before
    fun trackScreens() {
        // The handler acts only on onActivityCreated, whose first argument is the new activity.
        // Every other callback does nothing.
        val track = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application.ActivityLifecycleCallbacks::class.java)) { _, m, args ->
            if (m.name == "onActivityCreated") opened.add(args[0] as Activity)
            null
        }
        // The cast is needed because newProxyInstance returns a plain object.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(track as Application.ActivityLifecycleCallbacks)
    }

    @After
    fun freshProcessState() {
        // Walks fragments depth-first. An activity holding fragment F, which holds child G, yields
        // [F, G], so nested subscribers are reached too.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        (opened + opened.filterIsInstance<FragmentActivity>().flatMap { all(it.supportFragmentManager) })
            .filter { EventBus.getDefault().isRegistered(it) }.forEach { EventBus.getDefault().unregister(it) }
        // Clears the one-tap, QQ and WeChat properties so that one test's account cannot sign in
        // the next test.
        listOf("ybxq.secverify.phone", "ybxq.qq.openid", "ybxq.qq.nickname", "ybxq.qq.avatar", "ybxq.wechat.openid",
            "ybxq.wechat.nickname", "ybxq.wechat.avatar").forEach { System.clearProperty(it) }
        // what a fresh process starts without: the app's socket and IM login are process-wide
        WebSocketUtils.getInstance().closeSocket()
        // Passes null as the callback, so the test does not wait for the logout result.
        V2TIMManager.getInstance().logout(null)
    }

    /** The launcher, then (no session) the login screen with its privacy dialog accepted. */
    private fun loginScreen(): HomeLoginActivity {
        // The 1100 ms advance comes before the started screen is read from the splash. The privacy
        // dialog must then show, and it is accepted.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val login = next(splash, HomeLoginActivity::class.java)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        return login
    }

    /**
     * Lists a view and all its descendants in pre-order. A layout holding an EditText and a Button
     * gives [layout, EditText, Button].
     */
    private fun allViews(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    /**
     * Peeks rather than polls, so the started intent stays queued for a later next call on the
     * same activity.
     */
    private fun started(from: Activity): String? = shadowOf(from).peekNextStartedActivity()?.component?.className

    /**
     * Puts all the digits into the first EditText inside PhoneCode at once.
     */
    private fun typeCode(code: CodeActivity, digits: String) =
        allViews(code.findViewById<PhoneCode>(R.id.phoneCode)).filterIsInstance<EditText>().first().setText(digits)

    /** What the server holds for the session the app stored. */
    private fun mySession(): JSONObject = api("Api/UserApi/getLeftUserInfo", AppInstance.getInstance().token)

    /**
     * Waits for the name because the Mine page fills it after the user data arrives.
     */
    private fun mineName(home: HomeActivity): String {
        val mine = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MineNewFragment>().first()
        val name = mine.requireView().findViewById<TextView>(R.id.nameText)
        waitFor { name.text.isNotEmpty() }
        return name.text.toString()
    }

    /** The login screen's phone tap with no one-tap number: the number screen, then the code screen for [mobile]. */
    private fun codeScreen(login: HomeLoginActivity, mobile: String): CodeActivity {
        // The tap starts MobileLoginActivity only when no one-tap number is set.
        login.findViewById<View>(R.id.mobileImg).performClick()
        assertTrue(waitFor { started(login) == MobileLoginActivity::class.java.name })
        val numberScreen = next(login, MobileLoginActivity::class.java)
        // The number screen is driven by the first EditText and the first Button under its content
        // view, not by ids.
        val form = numberScreen.findViewById<ViewGroup>(android.R.id.content)
        allViews(form).filterIsInstance<EditText>().first().setText(mobile)
        allViews(form).filterIsInstance<Button>().first().performClick()
        val code = next(numberScreen, CodeActivity::class.java)
        assertTrue(waitFor { server.smsCode(mobile) != null })
        return code
    }

    /** From the start to the home screen (its controller), logged in with [mobile] and its SMS code. */
    private fun codeLogin(mobile: String): ActivityController<HomeActivity> {
        val login = loginScreen()
        typeCode(codeScreen(login, mobile), server.smsCode(mobile)!!)
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        // Consumes the HomeActivity intent from login and returns the controller, so a caller can
        // pause and resume the screen.
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
    }

    /** The address that the web page screen [from] just started loads. */
    private fun pageOpened(from: Activity): String? {
        // Finds the first WebView in the new screen's decor view and returns the address its
        // shadow last loaded.
        val page = next(from, WebViewActivity::class.java)
        return shadowOf(allViews(page.window.decorView).filterIsInstance<WebView>().first()).lastLoadedUrl
    }

    /** The session is gone: back at the login screen, token cleared, IM logged out, the privacy choice kept. */
    private fun assertSignedOut(from: Activity) {
        // Checks that the login screen was started and the old screen is finishing, that the token
        // is empty both in preferences and in AppInstance, and that IM is logged out.
        assertTrue("login screen opens", waitFor { started(from) == HomeLoginActivity::class.java.name })
        assertTrue(from.isFinishing)
        assertTrue(PreferencesUtils.getString(from, "token").isNullOrEmpty())
        assertTrue(AppInstance.getInstance().token.isNullOrEmpty())
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().loginStatus)
        // The privacy choice must survive sign-out, so the next login screen will not ask again.
        assertTrue(PreferencesUtils.getBoolean(from, "acceptPrivacy", false))
    }

    @Test
    fun a1_a4_codeLoginRefusesWrongCodeMakesUserAndLaunchThenRoutesBySession() {
        val mobile = "13700000401"
        val login = loginScreen()
        // no one-tap number on this machine: the tap falls back to the number screen
        val code = codeScreen(login, mobile)
        val right = server.smsCode(mobile)!!
        // The wrong code is the right one plus one, wrapped to four digits. 0999 gives 1000 and
        // 9999 gives 0000, so it always differs.
        typeCode(code, String.format("%04d", (right.toInt() + 1) % 10000))
        assertTrue("wrong code refused", waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // The refused code must not start any screen from login.
        assertNull(started(login))
        typeCode(code, right)
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        val home = next(login, HomeActivity::class.java)
        val me = mySession()
        assertEquals(1, me.getIntValue("status"))
        val user = me.getJSONObject("data")
        assertEquals(mobile, user.getString("mobile"))
        // The app's cached user must be the one the server reports for the stored token.
        assertEquals(user.getString("user_id"), AppInstance.getInstance().user.user_id)
        // A code login also logs into IM.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().loginStatus)
        assertEquals(user.getString("nickname"), mineName(home))
        shot(home, "a4-home")

        // A1: the next launch reads the session that login stored
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        assertEquals(HomeActivity::class.java.name, started(splash))
    }

    @Test
    fun a2_privacyDeclinedLeavesAcceptedTicksTheBoxAndLinksOpenTheAgreementPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val first = next(splash, HomeLoginActivity::class.java)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Declines the privacy dialog this time instead of accepting it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogNegativeLayout).performClick()
        assertTrue("declining leaves", first.isFinishing)
        assertTrue(!PreferencesUtils.getBoolean(first, "acceptPrivacy", false))

        // Privacy was not accepted, so a second launch shows the dialog again, and loginScreen
        // accepts it.
        val login = loginScreen()
        // Accepting the dialog ticks the agreement box and stores acceptPrivacy.
        assertTrue(login.findViewById<CheckBox>(R.id.cb).isChecked)
        assertTrue(PreferencesUtils.getBoolean(login, "acceptPrivacy", false))
        login.findViewById<View>(R.id.tv_pro).performClick()
        assertEquals(Constants.protocol, pageOpened(login))
        login.findViewById<View>(R.id.tv_pro2).performClick()
        assertEquals(Constants.privacyProtocol, pageOpened(login))
    }

    @Test
    fun a3_oneTapLoginWithThisMachinesNumberLogsItsUserIn() {
        val mobile = "13700000301"
        // Creates the account for this number first, so the one-tap login must return that
        // existing user.
        val known = other(mobile)
        System.setProperty("ybxq.secverify.phone", mobile)
        val login = loginScreen()
        // With a one-tap number set, the phone tap goes straight to HomeActivity without the
        // number screen.
        login.findViewById<View>(R.id.mobileImg).performClick()
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        val home = next(login, HomeActivity::class.java)
        val user = mySession().getJSONObject("data")
        assertEquals(mobile, user.getString("mobile"))
        assertEquals(known.getString("user_id"), user.getString("user_id"))
        assertEquals(known.getString("nickname"), mineName(home))
    }

    @Test
    fun a5_qqLoginNeedsTheAgreementTickedAndAnAccountThenMakesTheUser() {
        val login = loginScreen()
        val box = login.findViewById<CheckBox>(R.id.cb)
        // Unticks the agreement. The QQ tap is then refused at once with the agreement toast.
        box.performClick()
        login.findViewById<View>(R.id.qqImg).performClick()
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        box.performClick()
        // Advances 600 ms before each further QQ tap.
        advance(600)
        login.findViewById<View>(R.id.qqImg).performClick()
        // No QQ openid is set yet, so the QQ login fails.
        assertTrue("no QQ account here", waitFor { ShadowToast.getTextOfLatestToast() == "登录失败" })
        System.setProperty("ybxq.qq.openid", "qq-open-5")
        System.setProperty("ybxq.qq.nickname", "企鹅五号")
        // The avatar address is built from the server's base URL.
        System.setProperty("ybxq.qq.avatar", server.apiUrl() + "img/qq5.png")
        advance(600)
        login.findViewById<View>(R.id.qqImg).performClick()
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        val home = next(login, HomeActivity::class.java)
        assertEquals("企鹅五号", mySession().getJSONObject("data").getString("nickname"))
        assertEquals("企鹅五号", mineName(home))
        shot(home, "a5-qq-home")
    }

    @Test
    fun a6_weChatLoginMakesTheUserOfThisMachinesAccount() {
        // The WeChat properties are set before the login screen opens, and the tap then logs
        // straight in.
        System.setProperty("ybxq.wechat.openid", "wx-open-6")
        System.setProperty("ybxq.wechat.nickname", "微信六号")
        System.setProperty("ybxq.wechat.avatar", server.apiUrl() + "img/wx6.png")
        val login = loginScreen()
        login.findViewById<View>(R.id.wxLoginLayout).performClick()
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        val home = next(login, HomeActivity::class.java)
        assertEquals("微信六号", mySession().getJSONObject("data").getString("nickname"))
        assertEquals("微信六号", mineName(home))
    }

    @Test
    fun a7_alternateLoginPageRefusesNoNumberOpensTheAgreementsAndLogsInByCode() {
        val mobile = "13700000701"
        // Built directly, not through the splash. It shows its own privacy dialog, which is
        // accepted.
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        // No one-tap number is set in this test, and the one-key button is expected to be gone.
        assertEquals(View.GONE, page.findViewById<View>(R.id.oneKeyLoginBtn).visibility)
        page.findViewById<View>(R.id.tv_pro).performClick()
        // On this page the first link opens Constants.about, while HomeLoginActivity's first link
        // opens Constants.protocol.
        assertEquals(Constants.about, pageOpened(page))
        page.findViewById<View>(R.id.tv_pro2).performClick()
        assertEquals(Constants.privacyProtocol, pageOpened(page))
        page.findViewById<View>(R.id.btn_submit).performClick()
        // An empty number is refused with a toast checked right after the tap.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        advance(600)
        page.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(waitFor { started(page) == CodeActivity::class.java.name })
        val code = next(page, CodeActivity::class.java)
        assertTrue(waitFor { server.smsCode(mobile) != null })
        typeCode(code, server.smsCode(mobile)!!)
        assertTrue("home opens", waitFor { started(page) == HomeActivity::class.java.name })
        next(page, HomeActivity::class.java)
        assertEquals(mobile, mySession().getJSONObject("data").getString("mobile"))
        // The code login also stores the mobile in preferences.
        assertEquals(mobile, PreferencesUtils.getString(page, "mobile"))
    }

    @Test
    fun a8_anotherPhoneLoggingInKicksThisOneOutToTheLoginScreen() {
        val mobile = "13700000801"
        val home = login(mobile)
        val mine = AppInstance.getInstance().user.user_id
        // the server tells this phone's socket once it is open; a login from the other phone before that kicks nobody
        var phone = JSONObject()
        // Tries up to ten times. Each try logs the same number in elsewhere and then waits up to 3
        // for the login screen, stopping at the first kick.
        for (i in 1..10) {
            phone = other(mobile)
            if (waitFor(3) { started(home) == HomeLoginActivity::class.java.name }) break
        }
        // The other login belongs to this same user, so the kick comes from the same account on
        // another phone.
        assertEquals(mine, phone.getString("user_id"))
        assertSignedOut(home)
    }

    @Test
    fun a8_anAnswerThatTheSessionEndedSignsOut() {
        val home = codeLogin("13700000802")
        // the session ends on the server; back on the home screen, its next request is answered with status -1
        assertEquals(1, api("Api/userApi/outLogin", AppInstance.getInstance().token).getIntValue("status"))
        // Pausing and then resuming brings the home screen back, which makes its next request.
        home.pause().resume()
        assertSignedOut(home.get())
    }
}
