package com.dalratix.coner.ybxq

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.MineNewFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity
import com.dalratix.coner.ybxq.ui.page3.FindFragment
import com.dalratix.coner.ybxq.ui.page3.mydynamic.MyDynamicActivity
import com.dalratix.coner.ybxq.ui.page3.topicdynamic.TopicDynamicActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.TopicAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.adapter.DynamicAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.UserDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailCommentAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star.DynamicStarActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star.DynamicStarAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.release.DynamicReleaseActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.release.DynamicReleaseAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.release.DynamicTopicAdapter
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.util.HttpSignHelper
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs E1-E7: the dynamics feed, posting, detail and comments, likes, the author's actions, my and a topic's dynamics. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DynamicJobsTest : AppTestBase() {

    private val me = "13800000014"

    // ------------------------------------------------------------------ E1

    @Test
    fun feedShowsRecommendedFollowingAndLatestWithTopics() {
        val b = other("13900001401")
        val c = other("13900001402")
        post(b, "b first", 1)
        post(c, "c only")
        post(b, "b second")
        val home = start()
        api(AppInstance.getInstance().token, "Api/UserRoomApi/followRoomUser", mapOf("user_id" to b.getString("user_id"), "type" to 1))
        val feeds = openFind(home)
        val recommended = feeds.getValue(1)
        assertTrue(waitFor { contents(recommended).containsAll(listOf("b first", "c only", "b second")) })
        val topics = (recommended.header().findViewById<RecyclerView>(R.id.topicRecycler).adapter as TopicAdapter)
        assertTrue(waitFor { topics.data.size == 3 })
        assertEquals("今日心情", topics.data[0].content)
        assertTrue(waitFor { contents(feeds.getValue(2)) == listOf("b second", "b first") })
        assertTrue(waitFor { contents(feeds.getValue(3)).take(3) == listOf("b second", "c only", "b first") })
        shot(home, "e1-feed")
    }


    // ------------------------------------------------------------------ helpers

    /** The home screen: logged in through the app's login on the first test; later ones find the saved login. */
    private fun start(): HomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        if (shadowOf(splash).peekNextStartedActivity()?.component?.className != HomeActivity::class.java.name) return login(me)
        return next(splash, HomeActivity::class.java)
    }

    /** The dynamics tab: feeds by type (2 following, 1 recommended, 3 latest). */
    private fun openFind(home: HomeActivity): Map<Int, DynamicFragment> {
        (home.findViewById<ViewGroup>(R.id.mTabbar).getChildAt(1)).performClick()
        lateinit var find: FindFragment
        assertTrue(waitFor {
            home.supportFragmentManager.fragments.filterIsInstance<FindFragment>().firstOrNull()?.also { find = it }
                ?.childFragmentManager?.fragments?.size == 3
        })
        return find.childFragmentManager.fragments.filterIsInstance<DynamicFragment>()
            .associateBy { it.requireArguments().getInt("type") }
    }

    private fun DynamicFragment.adapter() = requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).adapter as DynamicAdapter
    private fun DynamicFragment.header() = adapter().headerLayout!!.getChildAt(0)
    private fun contents(f: DynamicFragment) = f.adapter().data.filterIsInstance<UserDynamic>().map { it.dynamic.content }

    /** The row of the feed that shows [content]. */
    private fun DynamicFragment.row(content: String): View =
        requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).rowAt(adapter().headerLayoutCount +
            adapter().data.indexOfFirst { it is UserDynamic && it.dynamic.content == content })

    /** The view of row [index], laid out as a tall screen would. */
    private fun RecyclerView.rowAt(index: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    // ------------------------------------------------------------------ a second user, over HTTP

    private val http = OkHttpClient()

    private fun api(token: String, path: String, params: Map<String, Any>): JSONObject {
        val body = FormBody.Builder().add("token", token)
            .add("param", HttpSignHelper().getBody(params + ("token" to token))).build()
        http.newCall(Request.Builder().url(server.apiUrl() + path).post(body).build()).execute().use {
            return JSON.parseObject(it.body()!!.string())
        }
    }

    /** Logs a user in over HTTP: their profile with "token". */
    private fun other(mobile: String): JSONObject {
        api("", "Api/PublicApi/smsCode", mapOf("mobile" to mobile, "type" to 5))
        return api("", "api/PublicApi/mobileCaptchaLogin", mapOf("mobile" to mobile, "code" to server.smsCode(mobile)!!))
            .getJSONObject("data")
    }

    private fun notices(user: JSONObject, type: Int): List<JSONObject> =
        api(user.getString("token"), "api/DynamicApi/getInteractiveNotification", mapOf("type" to type, "page" to 1))
            .getJSONArray("data").map { it as JSONObject }

    private fun feedOf(token: String, type: Int): List<JSONObject> =
        api(token, "api/DynamicApi/list", mapOf("type" to type, "page" to 1)).getJSONArray("data").map { it as JSONObject }

    private fun post(user: JSONObject, content: String, topic: Int = -1) {
        val params = mutableMapOf<String, Any>("content" to content)
        if (topic > 0) params["topic"] = topic
        assertEquals(1, api(user.getString("token"), "api/DynamicApi/realse", params).getIntValue("status"))
    }
}
