/*
 * Drives the settings, account-safety, blacklist, about, daily sign-in and video-room screens
 * under Robolectric, and checks what each screen did both in its views and through direct API
 * calls made with the session token the app stored. Every test first logs in through the base
 * class. It then reaches its screen either through the home screen's fourth pager page and its
 * settings image, or by building the activity directly. Calls to api read back what the server now
 * holds, such as user info, blacklist and diamond balance. waitFor polls conditions that depend on
 * asynchronous replies before each assertion.
 */
package com.dalratix.coner.ybxq

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.room.factory.VideoRoomActivity
import com.dalratix.coner.ybxq.ui.page2.aboutus.AboutUsActivity
import com.dalratix.coner.ybxq.ui.page2.setting.SettingActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.AccountSafeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone.BindPhoneActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname.RealNameActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone.VerifyPhoneActivity
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.sign.SignActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs H1-H6 and I1-I2: settings, account, about, daily sign-in and the video room, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest : AppTestBase() {

    /**
     * Reads the current user's record for the token the app holds. The tests take user_id, mobile
     * and real_name from its data object.
     */
    private fun me() = api("Api/UserApi/getLeftUserInfo", AppInstance.getInstance().token).getJSONObject("data")
    /**
     * Reads the diamond balance as a long. i1 compares it before and after signing in and sharing.
     */
    private fun diamonds() = api("Api/UserApi/getUserAmount", AppInstance.getInstance().token).getJSONObject("data").getLongValue("diamond")

    /**
     * Sets the home pager to index 3 (the fourth page) and advances 600 ms. It then taps the
     * settings image and returns the SettingActivity that next resolves from home, so a logged-in
     * HomeActivity is required.
     */
    private fun settings(home: HomeActivity): SettingActivity {
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        advance(600)
        home.findViewById<View>(R.id.settingImage).performClick()
        return next(home, SettingActivity::class.java)
    }

    /**
     * Waits for the latest dialog to be showing, then taps its positive layout. h2 uses it to
     * accept the logout prompt.
     */
    private fun confirm() {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
    }

    @Test
    fun h1NotificationSwitchIsKeptAndCacheCleared() {
        val home = login("13900000101")
        val setting = settings(home)
        // A fresh login starts with the notification switch on, so the one click below turns it
        // off.
        assertTrue(setting.findViewById<Switch>(R.id.notificationSwitch).isChecked)
        setting.findViewById<Switch>(R.id.notificationSwitch).performClick()
        setting.findViewById<View>(R.id.clearLayout).performClick()
        // The size label is checked right after the click with no waitFor, so clearing has to
        // update it within the click.
        assertEquals("0.0MB", setting.findViewById<TextView>(R.id.clearTipText).text.toString())
        shot(setting, "h1-settings")
        setting.finish()
        Thread.sleep(600) // the app's click guard counts real time
        // settings() builds a new SettingActivity, so an unchecked switch there shows the choice
        // was stored and not only held by the finished screen's view.
        assertFalse(settings(home).findViewById<Switch>(R.id.notificationSwitch).isChecked)
    }

    @Test
    fun h2LogOutEndsTheSessionAndTheNextStartAsksForLogin() {
        val setting = settings(login("13900000102"))
        // Captured before logout so that this exact session can still be queried after the app has
        // cleared its own copy.
        val token = AppInstance.getInstance().token
        setting.findViewById<View>(R.id.exitBtn).performClick()
        confirm()
        // Status -1 for the old token means the server ended that session. The assertion that
        // follows fails if waitFor only timed out.
        waitFor { api("Api/UserApi/getLeftUserInfo", token).getIntValue("status") == -1 }
        assertEquals(-1, api("Api/UserApi/getLeftUserInfo", token).getIntValue("status"))
        // The logout itself started the login screen, read from the application's queue of started
        // activities.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeLoginActivity::class.java.name, started.component?.className)
        // With the session gone, a new launch must also route to HomeLoginActivity. The 1100 ms
        // advance is the same wait loginScreen uses after building the splash.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val again = shadowOf(splash).nextStartedActivity
        assertEquals(HomeLoginActivity::class.java.name, again.component?.className)
    }

    @Test
    fun h3ChangeTheBoundNumberWithSmsCodes() {
        val setting = settings(login("13900000103"))
        // Kept to prove later that the new number belongs to the same account rather than a new
        // one.
        val userId = me().getString("user_id")
        setting.findViewById<View>(R.id.safeLayout).performClick()
        val safe = next(setting, AccountSafeActivity::class.java)
        // The bound number fills in after the safety screen loads, hence the wait.
        waitFor { safe.findViewById<TextView>(R.id.phoneTipText).text.toString() == "13900000103" }
        safe.findViewById<View>(R.id.phoneLayout).performClick()
        val verify = next(safe, VerifyPhoneActivity::class.java)
        verify.findViewById<View>(R.id.smsText).performClick()
        waitFor { server.smsCode("13900000103") != null }
        val oldCode = server.smsCode("13900000103")!!
        // Builds a code that can never match: 1111 when the real code is 0000, and 0000 otherwise.
        // For example, a real code of 0000 gives 1111.
        verify.findViewById<EditText>(R.id.codeInput).setText(if (oldCode == "0000") "1111" else "0000")
        verify.findViewById<View>(R.id.nextBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The wrong code must leave the verify screen open once any toast has answered the tap.
        assertFalse(verify.isFinishing)
        verify.findViewById<EditText>(R.id.codeInput).setText(oldCode)
        advance(600)
        verify.findViewById<View>(R.id.nextBtn).performClick()
        // The right code starts BindPhoneActivity only after the check returns, so the test waits
        // until a started activity is queued.
        waitFor { shadowOf(verify).peekNextStartedActivity() != null }
        val bind = next(verify, BindPhoneActivity::class.java)
        // The new number 13900000133 gets its own SMS code, read back from server.
        bind.findViewById<EditText>(R.id.phoneInput).setText("13900000133")
        bind.findViewById<View>(R.id.smsText).performClick()
        waitFor { server.smsCode("13900000133") != null }
        bind.findViewById<EditText>(R.id.codeInput).setText(server.smsCode("13900000133"))
        bind.findViewById<View>(R.id.doneBtn).performClick()
        waitFor { bind.isFinishing }
        assertEquals("13900000133", me().getString("mobile"))
        // Looking up the new number gives the user_id saved earlier, so the number moved to the
        // same user instead of creating one.
        assertEquals(userId, other("13900000133").getString("user_id"))
    }

    @Test
    fun h4VerifyMyRealName() {
        val setting = settings(login("13900000104"))
        setting.findViewById<View>(R.id.safeLayout).performClick()
        val safe = next(setting, AccountSafeActivity::class.java)
        safe.findViewById<View>(R.id.realNameLayout).performClick()
        val real = next(safe, RealNameActivity::class.java)
        real.findViewById<EditText>(R.id.nameInput).setText("张三")
        real.findViewById<EditText>(R.id.idInput).setText("1234")
        real.findViewById<View>(R.id.doneBtn).performClick()
        // A four-digit ID is refused at once, with no waitFor, so the toast comes before any
        // request.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        // An 18-character ID ending in X passes the screen's check. The screen then finishes once
        // the server accepts the name.
        real.findViewById<EditText>(R.id.idInput).setText("11010519491231002X")
        real.findViewById<View>(R.id.doneBtn).performClick()
        waitFor { real.isFinishing }
        assertEquals("张三", me().getString("real_name"))
        // The old safety screen is closed and a new one opened, so the real-name tip is shown by a
        // fresh screen rather than one kept from before.
        safe.finish()
        setting.findViewById<View>(R.id.safeLayout).performClick()
        val again = next(setting, AccountSafeActivity::class.java)
        waitFor { again.findViewById<TextView>(R.id.realNameTipText).text.toString() == "已实名认证" }
    }

    @Test
    fun h5MyBlacklistListsBlockedUsersAndRemovesOne() {
        val home = login("13900000105")
        val token = AppInstance.getInstance().token
        val a = other("13900000151")
        val b = other("13900000152")
        // Both users are blocked with type 1 before the list opens, so the list must hold exactly
        // two rows.
        api("Api/UserCenterApi/addBlackUser", token, "black_id" to a.getString("user_id"), "type" to 1)
        api("Api/UserCenterApi/addBlackUser", token, "black_id" to b.getString("user_id"), "type" to 1)
        val setting = settings(home)
        setting.findViewById<View>(R.id.blackListLayout).performClick()
        val black = next(setting, BlackActivity::class.java)
        val list = black.findViewById<RecyclerView>(R.id.rv)
        waitFor { list.adapter!!.itemCount == 2 }
        // Measuring and laying the list out at 480x800 makes it bind view holders. Without that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Row 0 is b, the user blocked second.
        assertEquals(b.getString("nickname"), first.findViewById<TextView>(R.id.tv_name).text.toString())
        first.findViewById<View>(R.id.btn_remove).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        val left = api("api/UserCenterApi/userBlackList", token, "page" to 1).getJSONArray("data")
        // After removing b, the server's blacklist holds only a's id, checked as a list of
        // black_id values.
        assertEquals(listOf(a.getString("user_id")), left.map { (it as JSONObject).getString("black_id") })
    }

    @Test
    fun h6AboutUsOpensTheAgreementsAndChecksForUpdates() {
        val setting = settings(login("13900000106"))
        setting.findViewById<View>(R.id.aboutUsLayout).performClick()
        val about = next(setting, AboutUsActivity::class.java)
        assertEquals("V1.0", about.findViewById<TextView>(R.id.versionText).text.toString())
        about.findViewById<View>(R.id.userAgreementLayout).performClick()
        // The agreement tap starts WebViewActivity with the agreement address as its url extra.
        val web = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(Constants.protocol, web.getStringExtra("url"))
        about.findViewById<View>(R.id.privacyPolicyLayout).performClick()
        assertEquals(Constants.privacyProtocol, shadowOf(about).nextStartedActivity.getStringExtra("url"))
        about.findViewById<View>(R.id.updateLayout).performClick()
        // After the update check, the new-version label stays gone.
        assertEquals(View.GONE, about.findViewById<View>(R.id.newVersionText).visibility)
    }

    @Test
    fun i1DailySignInAndShareReward() {
        login("13900000107")
        val before = diamonds()
        // Built directly with an explicit intent rather than reached through the home screen.
        val sign = Robolectric.buildActivity(SignActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SignActivity::class.java)).setup().get()
        // A day count of 1 shows this new account's first sign-in has been answered.
        waitFor { sign.findViewById<TextView>(R.id.tv_number_of_days).text.toString() == "1" }
        // The reward is read from the screen rather than fixed in the test, and the same goes for
        // the share reward below.
        val reward = sign.findViewById<TextView>(R.id.tv_number_of_coins).text.toString().toLong()
        assertEquals("1", sign.findViewById<TextView>(R.id.tv_number_of_days).text.toString())
        sign.findViewById<View>(R.id.btn_share_wx).performClick()
        // The last entry in OnekeyShare.shown is the share the button opened. Its url must be
        // APIHTTP followed by the download page path.
        val shared = OnekeyShare.shown.last()
        assertEquals(Constants.APIHTTP + "/h5/download_app.html", shared.url)
        val shareReward = sign.findViewById<TextView>(R.id.tv_number_of_coins_share).text.toString().toLong()
        // The balance must rise by both rewards. For example, before 100, reward 10 and share
        // reward 5 must give 115.
        waitFor { diamonds() == before + reward + shareReward }
        assertEquals(before + reward + shareReward, diamonds())
        shot(sign, "i1-sign")
    }

    @Test
    fun i2VideoRoomEntersTheVideoCallOnTheEngine() {
        login("13900000108")
        // The room id goes in as the string "4321". The engine must report it as the number 4321.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoRoomActivity::class.java).putExtra("roomId", "4321")
        val controller = Robolectric.buildActivity(VideoRoomActivity::class.java, intent).setup()
        // The engine comes from sharedInstance with the room activity.
        val engine = TRTCCloud.sharedInstance(controller.get())
        waitFor { engine.isInRoom }
        assertEquals(4321, engine.roomId)
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, engine.role)
        assertTrue(engine.isLocalAudio)
        val mute = controller.get().findViewById<CheckBox>(R.id.trtc_btn_mute_audio)
        assertTrue(mute.isChecked)   // the box starts as the room opens: the microphone on
        mute.isPressed = true
        mute.isChecked = !mute.isChecked
        assertFalse(engine.isLocalAudio)   // so the first tap turns it off
        // Destroying the controller has to take the engine out of the room.
        controller.destroy()
        assertFalse(engine.isInRoom)
    }
}
