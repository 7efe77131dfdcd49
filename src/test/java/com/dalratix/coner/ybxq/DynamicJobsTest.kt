/*
 * Robolectric tests of the dynamics features. Each test logs in as the number me through the app's
 * own screens, while other users, made with other, post, like and read notices over signed HTTP
 * calls to the stub server. A test sets up server data first, then start() logs in. It then taps
 * views by id and uses waitFor until the adapters show what the server holds, and checks the
 * server's records too through feedOf and notices. The helpers collect the find tab's three feed
 * fragments, lay out a RecyclerView tall enough to bind the wanted row, and wait out the screens'
 * click guard.
 */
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
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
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

    /**
     * Every test logs in with this number; each other user gets a number of its own.
     */
    private val me = "13800000014"

    // ------------------------------------------------------------------ E1

    @Test
    fun feedShowsRecommendedFollowingAndLatestWithTopics() {
        // Two authors, each logged in over HTTP; their JSON carries the user_id and token used
        // below.
        val b = other("13900001401")
        val c = other("13900001402")
        // The third argument is a topic number; the other two posts carry no topic, since post
        // sends one only when it is above 0.
        post(b, "b first", 1)
        post(c, "c only")
        post(b, "b second")
        // The login comes after the posts, so the feeds load with all three already on the server.
        val home = start()
        // Following b goes through the API with my token, not the screen, and before the find tab
        // opens, so the following feed loads with it in place.
        api("Api/UserRoomApi/followRoomUser", AppInstance.getInstance().token, "user_id" to b.getString("user_id"), "type" to 1)
        val feeds = openFind(home)
        val recommended = feeds.getValue(1)
        // Recommended: all three posts, in no checked order.
        assertTrue(waitFor { contents(recommended).containsAll(listOf("b first", "c only", "b second")) })
        val topics = (recommended.header().findViewById<RecyclerView>(R.id.topicRecycler).adapter as TopicAdapter)
        assertTrue(waitFor { topics.data.size == 3 })
        // The topic strip sits in the recommended feed's header; its first entry is the topic
        // given to b's first post.
        assertEquals("今日心情", topics.data[0].content)
        // Following (type 2): only b's posts, newest first.
        assertTrue(waitFor { contents(feeds.getValue(2)) == listOf("b second", "b first") })
        // Latest (type 3): every author, newest first; take(3) ignores anything older below.
        assertTrue(waitFor { contents(feeds.getValue(3)).take(3) == listOf("b second", "c only", "b first") })
        shot(home, "e1-feed")
    }


    // ------------------------------------------------------------------ E2

    @Test
    fun postDynamicWithPicturesAndTopic() {
        val home = start()
        // The latest feed is fetched before posting so that it can be watched for the new dynamic.
        val latest = openFind(home).getValue(3)
        home.findViewById<View>(R.id.releaseText).performClick()
        val release = next(home, DynamicReleaseActivity::class.java)
        // Opens the topic picker dialog, whose list of three topics loads from the server.
        release.findViewById<View>(R.id.topicText).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv) != null })
        val topics = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { (topics.adapter as DynamicTopicAdapter).data.size == 3 })
        // Row 1 picks the second topic, whose name the next line expects on topicText.
        topics.rowAt(1).findViewById<View>(R.id.tv_topic).performClick()
        assertEquals("晒晒我的歌单", release.findViewById<TextView>(R.id.topicText).text.toString())
        // Waits at least 600 ms of wall clock so that the releaseBtn tap passes the screen's click
        // guard.
        clickGuardPassed()
        // the harmless mistake: nothing written, nothing sent
        release.findViewById<View>(R.id.releaseBtn).performClick()
        // With no content the screen only toasts and stays open.
        assertEquals("写点东西再发布吧", ShadowToast.getTextOfLatestToast())
        // advance(600) also sleeps in real time, so the next release tap passes the guard too.
        advance(600)
        release.findViewById<EditText>(R.id.contentEdit).setText("my songs today")
        (release.findViewById<RecyclerView>(R.id.recyclerView).adapter as DynamicReleaseAdapter).footerLayout!!.getChildAt(0).performClick()
        // The footer's first child asked for the picker; pickPictures answers it with two PNG
        // files.
        pickPictures(release, 2)
        clickGuardPassed()
        release.findViewById<View>(R.id.releaseBtn).performClick()
        // Posting with pictures is allowed 20 s instead of the default 10 for the screen to
        // finish.
        assertTrue(waitFor(20) { release.isFinishing })
        assertTrue(waitFor { contents(latest).firstOrNull() == "my songs today" })
        // The first UserDynamic in the latest feed is the new post; its topic and image count are
        // checked against what was chosen.
        val posted = latest.adapter().data.filterIsInstance<UserDynamic>().first().dynamic
        assertEquals("晒晒我的歌单", posted.dynamic_topic)
        assertEquals(2, posted.dynamic_image.size)
        // Each image URL is fetched with a separate OkHttp client; a body over 8 bytes shows a
        // stored file came back.
        assertTrue(posted.dynamic_image.all { http.newCall(Request.Builder().url(it.url).build()).execute().use { r -> r.body()!!.bytes().size > 8 } })
    }

    // ------------------------------------------------------------------ E3

    @Test
    fun readDynamicCommentAndDeleteComment() {
        val b = other("13900001403")
        post(b, "read me")
        val home = start()
        // Waits until the recommended feed shows the post before its row is tapped.
        val recommended = recommendedShowing(home, "read me")
        recommended.row("read me").performClick()
        // The row's tap asked for the detail screen; next starts it from that intent.
        val detail = next(home, DynamicDetailActivity::class.java)
        assertTrue(waitFor { detail.findViewById<TextView>(R.id.contentText).text.toString() == "read me" })
        val comments = detail.findViewById<RecyclerView>(R.id.commentRecycler).adapter as DynamicDetailCommentAdapter
        detail.findViewById<EditText>(R.id.commentEdit).setText("first!")
        detail.findViewById<View>(R.id.sendBtn).performClick()
        // After the first send the comment list holds only this comment.
        assertTrue(waitFor { comments.data.map { it.comment_content } == listOf("first!") })
        // The second send taps sendBtn again, so the click guard must be waited out first.
        clickGuardPassed()
        detail.findViewById<EditText>(R.id.commentEdit).setText("second")
        detail.findViewById<View>(R.id.sendBtn).performClick()
        assertTrue(waitFor { comments.data.size == 2 })
        // The comment count text follows the list size.
        assertEquals("2", detail.findViewById<TextView>(R.id.commentSizeText).text.toString())
        // the author hears of both comments
        assertEquals(listOf("second", "first!"), notices(b, 1).map { it.getString("content") })
        // a commenter's avatar opens their profile
        detail.findViewById<RecyclerView>(R.id.commentRecycler).rowAt(1).findViewById<View>(R.id.headImg).performClick()
        // The profile is started for a result, so it is read from the for-result queue rather than
        // nextStartedActivity.
        val profile = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(PersonalPageActivity::class.java.name, profile.component!!.className)
        // Both comments are mine, so the avatar opens my own profile.
        assertEquals(AppInstance.getInstance().user.user_id, profile.getStringExtra("user_id"))
        // a long press on my own comment offers to delete it
        detail.findViewById<RecyclerView>(R.id.commentRecycler).rowAt(1).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.detele).performClick()
        // The deleted comment is first!, leaving second, and the count text drops to 1.
        assertTrue(waitFor { comments.data.map { it.comment_content } == listOf("second") })
        assertEquals("1", detail.findViewById<TextView>(R.id.commentSizeText).text.toString())
        shot(detail, "e3-detail")
    }

    // ------------------------------------------------------------------ E4

    @Test
    fun likeDynamicAndSeeWhoLikedIt() {
        val b = other("13900001404")
        val c = other("13900001405")
        post(b, "like me")
        // Reads the id of b's newest dynamic from b's own list (type 1, page 1) so that c can like
        // it over HTTP.
        val id = api("api/DynamicApi/list", b.getString("token"), "type" to 1, "page" to 1, "user_id" to b.getString("user_id"))
            .getJSONArray("data").getJSONObject(0).getString("id")
        api("api/DynamicApi/likeOrCancel", c.getString("token"), "id" to id)
        val home = start()
        val recommended = recommendedShowing(home, "like me")
        val row = recommended.row("like me")
        assertEquals("1", row.findViewById<TextView>(R.id.starCountText).text.toString())
        // My like should raise the shown count to 2.
        row.findViewById<View>(R.id.starImg).performClick()
        assertTrue(waitFor { row.findViewById<TextView>(R.id.starCountText).text.toString() == "2" })
        // Type 3 notices for b: one per like, from c and from me.
        assertEquals(listOf("赞了你的动态", "赞了你的动态"), notices(b, 3).map { it.getString("content") })
        row.performClick()
        val detail = next(home, DynamicDetailActivity::class.java)
        // The likers strip becomes visible only once the detail has loaded its likes.
        assertTrue(waitFor { detail.findViewById<View>(R.id.starLayout).visibility == View.VISIBLE })
        detail.findViewById<View>(R.id.starLayout).performClick()
        val stars = next(detail, DynamicStarActivity::class.java)
        val likers = stars.findViewById<RecyclerView>(R.id.recycler).adapter as DynamicStarAdapter
        assertTrue(waitFor { likers.data.size == 2 })
        // The latest liker comes first: me, then c.
        assertEquals(listOf(AppInstance.getInstance().user.user_id, c.getString("user_id")), likers.data.map { it.user_id })
        shot(stars, "e4-likers")
    }

    // ------------------------------------------------------------------ E5

    @Test
    fun actOnTheAuthorChatShareReportFollowHide() {
        val b = other("13900001406")
        post(b, "act on me")
        val home = start()
        val recommended = recommendedShowing(home, "act on me")
        // chat with the author, who is online
        recommended.row("act on me").findViewById<Button>(R.id.funBtn).apply { assertEquals("聊天", text.toString()) }.performClick()
        // For an online author funBtn reads as chat, and its tap starts ChatActivity with the
        // author's id as conversationId.
        val chat = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(b.getString("user_id"), chat.getStringExtra("conversationId"))
        // share to WeChat
        recommended.row("act on me").findViewById<View>(R.id.shareImage).performClick()
        // OnekeyShare.shown records each share, so its last entry holds the text and platform
        // sent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_share_wx).performClick()
        assertEquals("act on me", OnekeyShare.shown.last().text)
        assertEquals(Wechat.NAME, OnekeyShare.shown.last().platform)
        // report the author: the more sheet of someone else's dynamic offers report and hide, not delete
        recommended.row("act on me").findViewById<View>(R.id.moreImg).performClick()
        val more = ShadowDialog.getLatestDialog()
        // For someone else's dynamic the delete entry is hidden.
        assertEquals(View.GONE, more.findViewById<View>(R.id.detele).visibility)
        more.findViewById<View>(R.id.report).performClick()
        // Report is started with plain startActivity and carries the author's id.
        val report = shadowOf(home).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals(b.getString("user_id"), report.getStringExtra("user_id"))
        // follow the author from the profile the avatar opens
        recommended.row("act on me").findViewById<View>(R.id.headImage).performClick()
        // The avatar opens the author's profile; advance(600) then lets the guard and its loading
        // pass before moreBtn.
        val profile = next(home, PersonalPageActivity::class.java)
        advance(600)
        profile.findViewById<View>(R.id.moreBtn).performClick()
        // Follow from the profile's sheet; b's type 4 notices should then be non-empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_guanzhu).performClick()
        assertTrue(waitFor { notices(b, 4).isNotEmpty() })
        // hide the dynamic: gone from the feed, and from what the server lists for me
        advance(600)
        recommended.row("act on me").findViewById<View>(R.id.moreImg).performClick()
        // Hiding (shield) removes the post from the feed on screen and from the server's list for
        // me.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shield).performClick()
        assertTrue(waitFor { "act on me" !in contents(recommended) })
        // The server check uses my token and the recommended type, 1.
        assertTrue(feedOf(AppInstance.getInstance().token, 1).none { it.getString("content") == "act on me" })
    }

    // ------------------------------------------------------------------ E6

    @Test
    fun myDynamicsListAndDeleteOne() {
        val b = other("13900001407")
        post(b, "not mine")
        val home = start()
        // A JSON with only my token is enough for post, which reads nothing else from it.
        val mine = JSONObject().fluentPut("token", AppInstance.getInstance().token)
        // These are posted after login but before the list opens, so my list loads them.
        post(mine, "mine one")
        post(mine, "mine two")
        (home.findViewById<ViewGroup>(R.id.mTabbar).getChildAt(3)).performClick()
        lateinit var mineTab: MineNewFragment
        // The tap creates the mine tab's fragment; the wait keeps it in mineTab once it has a
        // view.
        assertTrue(waitFor { home.supportFragmentManager.fragments.filterIsInstance<MineNewFragment>().firstOrNull()?.also { mineTab = it }?.view != null })
        mineTab.requireView().findViewById<View>(R.id.dynamicLayout).performClick()
        val my = next(home, MyDynamicActivity::class.java)
        // MyDynamicActivity must hold exactly one DynamicFragment; single fails otherwise.
        val list = my.supportFragmentManager.fragments.filterIsInstance<DynamicFragment>().single()
        // Newest first; take(2) leaves room for older posts of mine below.
        assertTrue(waitFor { contents(list).take(2) == listOf("mine two", "mine one") })
        assertTrue("not mine" !in contents(list))
        // delete one of mine from its more sheet, after confirming
        list.row("mine two").findViewById<View>(R.id.moreImg).performClick()
        val more = ShadowDialog.getLatestDialog()
        // The sheet of my own dynamic hides report and offers delete.
        assertEquals(View.GONE, more.findViewById<View>(R.id.report).visibility)
        more.findViewById<View>(R.id.detele).performClick()
        // Delete asks for confirmation in a second dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        assertTrue(waitFor { "mine two" !in contents(list) })
        // The server check uses the latest feed (type 3).
        assertTrue(feedOf(AppInstance.getInstance().token, 3).none { it.getString("content") == "mine two" })
        shot(my, "e6-my-dynamics")
    }

    // ------------------------------------------------------------------ E7

    @Test
    fun dynamicsOfOneTopic() {
        val b = other("13900001408")
        // Topic 3 is expected to be the topic at row 2 of the strip; the final check compares
        // every listed dynamic's topic name.
        post(b, "team up tonight", 3)
        post(b, "no topic here")
        post(b, "anyone for a match", 3)
        val home = start()
        val recommended = openFind(home).getValue(1)
        val topics = recommended.header().findViewById<RecyclerView>(R.id.topicRecycler)
        assertTrue(waitFor { (topics.adapter as TopicAdapter).data.size == 3 })
        // Tapping the third topic opens that topic's own dynamics screen.
        topics.rowAt(2).performClick()
        val topic = next(home, TopicDynamicActivity::class.java)
        val list = topic.supportFragmentManager.fragments.filterIsInstance<DynamicFragment>().single()
        assertTrue(waitFor { contents(list).isNotEmpty() })
        // Only the two posts with topic 3, newest first; the post without a topic is left out.
        assertEquals(listOf("anyone for a match", "team up tonight"), contents(list).take(2))
        // Every listed dynamic carries that topic's name.
        assertTrue(list.adapter().data.filterIsInstance<UserDynamic>().all { it.dynamic.dynamic_topic == "找个开黑搭子" })
        shot(topic, "e7-topic")
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen, logged in from the app's start. */
    private fun start(): HomeActivity {
        // the previous test's app is gone, as a closed app's would be: its socket does not hear the new login's kickout
        WebSocketUtils.getInstance().closeSocket()
        // login goes through the real screens from SplashActivity, so each test gets a fresh
        // HomeActivity.
        return login(me)
    }

    /** A screen's taps on one listener pass its click guard only 500 ms of the wall clock apart: lets them pass. */
    private fun clickGuardPassed() {
        // Measured on the wall clock, which the guard reads; waitFor sleeps 20 ms a round until
        // 600 ms have gone.
        val from = java.time.Instant.now().toEpochMilli()
        waitFor { java.time.Instant.now().toEpochMilli() - from > 600 }
    }

    /** The dynamics tab: feeds by type (2 following, 1 recommended, 3 latest). */
    private fun openFind(home: HomeActivity): Map<Int, DynamicFragment> {
        (home.findViewById<ViewGroup>(R.id.mTabbar).getChildAt(1)).performClick()
        // Set inside the wait once the fragment exists; reading it before then fails.
        lateinit var find: FindFragment
        // The find tab is ready when its child fragment manager holds three fragments, one per
        // feed.
        assertTrue(waitFor {
            home.supportFragmentManager.fragments.filterIsInstance<FindFragment>().firstOrNull()?.also { find = it }
                ?.childFragmentManager?.fragments?.size == 3
        })
        // Keyed by each fragment's type argument.
        return find.childFragmentManager.fragments.filterIsInstance<DynamicFragment>()
            .associateBy { it.requireArguments().getInt("type") }
    }

    /**
     * The adapter of the fragment's dynamicRecycler; its data mixes UserDynamic items with others.
     */
    private fun DynamicFragment.adapter() = requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).adapter as DynamicAdapter
    /**
     * The adapter's header; on the recommended feed it holds the topic strip.
     */
    private fun DynamicFragment.header() = adapter().headerLayout!!.getChildAt(0)
    /** The find tab's recommended feed, once it shows [content]. */
    private fun recommendedShowing(home: HomeActivity, content: String): DynamicFragment =
        openFind(home).getValue(1).also { f -> assertTrue(waitFor { content in contents(f) }) }

    /**
     * Only UserDynamic items count; other items in the data are skipped.
     */
    private fun contents(f: DynamicFragment) = f.adapter().data.filterIsInstance<UserDynamic>().map { it.dynamic.content }

    /** The row of the feed that shows [content]. */
    private fun DynamicFragment.row(content: String): View =
        requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).rowAt(adapter().headerLayoutCount +
            adapter().data.indexOfFirst { it is UserDynamic && it.dynamic.content == content })

    /** The view of row [index], laid out as a tall screen would. */
    private fun RecyclerView.rowAt(index: Int): View {
        // A 4000 px tall layout binds enough rows for the holder at index to exist, since
        // findViewHolderForAdapterPosition finds only laid-out rows.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        // The !! fails the test if that row was not laid out.
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    // ------------------------------------------------------------------ a second user, over HTTP

    private val http = OkHttpClient()

    /**
     * Interaction notices for the user; these tests read type 1 for comments, 3 for likes and 4
     * for follows.
     */
    private fun notices(user: JSONObject, type: Int): List<JSONObject> =
        api("api/DynamicApi/getInteractiveNotification", user.getString("token"), "type" to type, "page" to 1)
            .getJSONArray("data").map { it as JSONObject }

    /**
     * Page 1 of a feed of the given type, as the server lists it for the token.
     */
    private fun feedOf(token: String, type: Int): List<JSONObject> =
        api("api/DynamicApi/list", token, "type" to type, "page" to 1).getJSONArray("data").map { it as JSONObject }

    /**
     * post reads only the token from user.
     */
    private fun post(user: JSONObject, content: String, topic: Int = -1) {
        val params = mutableMapOf<String, Any>("content" to content)
        // The topic is sent only when positive, so the default -1 posts without one.
        if (topic > 0) params["topic"] = topic
        // Any status other than 1 fails the test at once.
        assertEquals(1, api("api/DynamicApi/realse", user.getString("token"), *params.toList().toTypedArray()).getIntValue("status"))
    }
}
