package com.dalratix.coner.ybxq

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManager
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.PhoneCode
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Runs the app as its host does: the stand-in server on this machine, the app's own Application from the manifest,
 * activities started by the intents the app itself sends. Screens reached are drawn to target/shots.
 */
abstract class AppTestBase {

    companion object {
        val server: StubServer by lazy {
            StubServer().also {
                it.start(0)
                System.setProperty("ybxq.api", it.apiUrl())
                System.setProperty("ybxq.ws", it.wsUrl())
                System.setProperty("ybxq.oss.endpoint", it.ossEndpoint())
                System.setProperty("ybxq.oss.key", "test-key")
                System.setProperty("ybxq.oss.secret", "test-secret")
                System.setProperty("ybxq.oss.files", it.apiUrl())
                System.setProperty("ybxq.oss.media", it.apiUrl())
            }
        }

        /** Another phone's call over HTTP, signed as the app signs its calls. */
        fun api(path: String, token: String, vararg params: Pair<String, Any>): JSONObject {
            val param = HttpSignHelper().getBody(mapOf(*params) + ("token" to token))
            val c = URL(server.apiUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(("token=${URLEncoder.encode(token, "UTF-8")}&param=${URLEncoder.encode(param, "UTF-8")}").toByteArray()) }
            return JSON.parseObject(c.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
        }

        /** Another phone logs in with [mobile] and the SMS code over HTTP: its user, with "token". */
        fun other(mobile: String): JSONObject {
            api("Api/PublicApi/smsCode", "", "mobile" to mobile, "type" to 5)
            return api("api/PublicApi/mobileCaptchaLogin", "", "mobile" to mobile, "code" to server.smsCode(mobile)!!)
                .getJSONObject("data")
        }
    }

    init {
        server
    }

    /** Runs the main looper 50 ms at a time (network threads answer meanwhile) until [done] or the timeout. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds)
        while (System.currentTimeMillis() < end) {
            advance(50)
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Lets the app's timers run [millis] forward. */
    fun advance(millis: Long) {
        // a pause the user would notice also passes in real time: the app's click guard reads the wall clock
        if (millis >= 500) Thread.sleep(millis)
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    /**
     * Waits until the app has had no call on its way for half a second, so an answer to an earlier call cannot land
     * after what the test does next (in a room, every event makes the screen reload the room).
     */
    fun settle() {
        val calls = (com.dalratix.coner.ybxq.net.CNet.retrofit.callFactory() as okhttp3.OkHttpClient).dispatcher()
        var quietSince = System.currentTimeMillis()
        waitFor {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) quietSince = System.currentTimeMillis()
            System.currentTimeMillis() - quietSince > 500
        }
    }

    /** A pull-up on [srl]: its load-more listener runs, as at the end of the gesture. */
    fun loadMore(srl: com.scwang.smart.refresh.layout.SmartRefreshLayout) {
        val listener = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
        (listener.apply { isAccessible = true }.get(srl) as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener).onLoadMore(srl)
    }

    /** Starts the activity that [from] asked for last, as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertNotNull("no activity started from ${from.javaClass.simpleName}", intent)
        require(intent!!.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Logs in from the app's start as a user would: SplashActivity, HomeLoginActivity (privacy accepted),
     * `mobileImg` (no one-tap number set here) -> MobileLoginActivity -> the number -> CodeActivity -> the SMS code
     * that the server sent. Returns the HomeActivity that the app opens.
     */
    fun login(mobile: String): HomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val home = next(splash, HomeLoginActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogPositiveLayout)?.performClick()
        home.findViewById<View>(R.id.mobileImg).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val mobileLogin = next(home, MobileLoginActivity::class.java)
        val form = mobileLogin.window.decorView.findViewWithTag<ViewGroup>("BaseViewHandler")
        form.getChildAt(0).let { (it as EditText).setText(mobile) }
        form.getChildAt(1).performClick()
        val code = next(mobileLogin, CodeActivity::class.java)
        waitFor { server.smsCode(mobile) != null }
        code.findViewById<PhoneCode>(R.id.phoneCode).findEditText()!!.setText(server.smsCode(mobile))
        waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        // the login screens are finished; as Android would destroy them, they stop listening for login events
        listOf(home, mobileLogin, code).forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
        return next(home, HomeActivity::class.java)
    }

    private fun ViewGroup.findEditText(): EditText? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.findEditText() }

    /**
     * Hands back to [activity] what the gallery would for its last PictureSelector request: [count] small PNG files
     * made by the run, compressed as the app asked, through the activity result that its own code reads.
     */
    fun pickPictures(activity: Activity, count: Int = 2) {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("no picker started from ${activity.javaClass.simpleName}", request)
        val dir = File(System.getProperty("java.io.tmpdir"), "picked").apply { mkdirs() }
        val media = ArrayList<LocalMedia>()
        repeat(count) { i ->
            val file = File(dir, "picked-${System.nanoTime()}-$i.png")
            file.writeBytes(ByteArrayOutputStream().also {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt() + i) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray())
            media.add(LocalMedia().apply {
                path = file.path; realPath = file.path; compressPath = file.path; isCompressed = true
                mimeType = "image/png"; fileName = file.name
            })
        }
        shadowOf(activity).receiveResult(request!!.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", media))
    }

    /** Measures and lays out [v] on a 480x854 screen, as a phone would before drawing it. */
    fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 480, 854)
    }

    /** Draws the activity's window and any dialog over it into target/shots/NAME.png. */
    fun shot(activity: Activity, name: String, dialog: Dialog? = null) {
        val decor = activity.window.decorView
        val w = 480
        val h = 854
        layOut(decor)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.let {
            // a window that asks for a width or height of its own (full screen, a set size) gets the screen's
            fun spec(size: Int, asked: Int) = View.MeasureSpec.makeMeasureSpec(size,
                if (asked == WindowManager.LayoutParams.WRAP_CONTENT) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY)
            val asked = dialog.window!!.attributes
            it.measure(spec(w, asked.width), spec(h, asked.height))
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
            canvas.save()
            canvas.translate(((w - it.measuredWidth) / 2).toFloat(), ((h - it.measuredHeight) / 2).toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        val dir = File(System.getProperty("shots.dir", "target"), "shots").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
