package com.dalratix.coner.ybxq

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.MineNewFragment
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.widget.PhoneCode
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64

/** Jobs A1-A8 (start and login), each run from the app's start against the stand-in server and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLoginJobsTest : AppTestBase() {

    @After
    fun noAccountsSet() {
        listOf("ybxq.secverify.phone", "ybxq.qq.openid", "ybxq.qq.nickname", "ybxq.qq.avatar", "ybxq.wechat.openid",
            "ybxq.wechat.nickname", "ybxq.wechat.avatar").forEach { System.clearProperty(it) }
    }

    /** The launcher, then (no session) the login screen with its privacy dialog accepted. */
    private fun loginScreen(): HomeLoginActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val login = next(splash, HomeLoginActivity::class.java)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        return login
    }

    private fun allViews(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    private fun started(from: Activity): String? = shadowOf(from).peekNextStartedActivity()?.component?.className

    private fun typeCode(code: CodeActivity, digits: String) =
        allViews(code.findViewById<PhoneCode>(R.id.phoneCode)).filterIsInstance<EditText>().first().setText(digits)

    /** Signed calls over HTTP as the app makes them (a second phone, or a look at what the server holds). */
    private fun api(token: String, path: String, vararg kv: Pair<String, Any>): JSONObject {
        val json = JSON.toJSONString(mapOf(*kv) + ("token" to token))
        val param = Base64.getEncoder().encodeToString(json.toByteArray()) + "0".repeat(64)
        val c = URL(server.apiUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(("token=$token&param=" + URLEncoder.encode(param, "UTF-8")).toByteArray()) }
        return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8))
    }

    /** What the server holds for the session the app stored. */
    private fun mySession(): JSONObject = api(AppInstance.getInstance().token, "Api/UserApi/getLeftUserInfo")

    private fun mineName(home: HomeActivity): String {
        val mine = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MineNewFragment>().first()
        val name = mine.requireView().findViewById<TextView>(R.id.nameText)
        waitFor { name.text.isNotEmpty() }
        return name.text.toString()
    }

    @Test
    fun a1_a4_codeLoginRefusesWrongCodeMakesUserAndLaunchThenRoutesBySession() {
        val mobile = "13700000401"
        val login = loginScreen()
        // no one-tap number on this machine: the tap falls back to the number screen
        login.findViewById<View>(R.id.mobileImg).performClick()
        assertTrue(waitFor { started(login) == MobileLoginActivity::class.java.name })
        val numberScreen = next(login, MobileLoginActivity::class.java)
        val form = numberScreen.findViewById<ViewGroup>(android.R.id.content)
        allViews(form).filterIsInstance<EditText>().first().setText(mobile)
        allViews(form).filterIsInstance<Button>().first().performClick()
        val code = next(numberScreen, CodeActivity::class.java)
        assertTrue(waitFor { server.smsCode(mobile) != null })
        val right = server.smsCode(mobile)!!
        typeCode(code, String.format("%04d", (right.toInt() + 1) % 10000))
        assertTrue("wrong code refused", waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertNull(started(login))
        typeCode(code, right)
        assertTrue("home opens", waitFor { started(login) == HomeActivity::class.java.name })
        val home = next(login, HomeActivity::class.java)
        val me = mySession()
        assertEquals(1, me.getIntValue("status"))
        val user = me.getJSONObject("data")
        assertEquals(mobile, user.getString("mobile"))
        assertEquals(user.getString("user_id"), AppInstance.getInstance().user.user_id)
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().loginStatus)
        assertEquals(user.getString("nickname"), mineName(home))
        shot(home, "a4-home")

        // A1: the next launch reads the session that login stored
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        assertEquals(HomeActivity::class.java.name, started(splash))
    }
}
