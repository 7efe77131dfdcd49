/*
 * Drives the app's message area end to end under Robolectric. Each test starts the app with
 * start(), sets up other users through imUser and api, and has them write to the logged-in user
 * over the IM SDK with imSend. It then taps through HomeActivity's message tab and checks list
 * rows read with texts(), along with IM or server state. start() does the SMS login only when the
 * splash screen does not go straight to HomeActivity, and it saves the preferences that login
 * leaves in kept so later tests in the class skip it. Every screen opened through go(), and every
 * fragment nested under those screens, is unregistered from EventBus after each test.
 */
package com.dalratix.coner.ybxq

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page1.messagehome.MessageHomeFragment
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.widget.nicetab.NiceTabBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import com.dalratix.coner.ybxq.ui.page1.interact.InteractActivity
import com.dalratix.coner.ybxq.ui.page1.interact.fragment.InteractFragment
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.ContactsFragment
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment.CONTACTS_TYPE
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment.ContactsSubFragment
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page1.systemnewslist.SystemNewsListActivity
import com.dalratix.coner.ybxq.ui.page1.visithistory.VisitHistoryActivity
import com.tencent.imsdk.v2.V2TIMConversation

/** Area D (messages): conversations, contacts, chat, new-message notice, interaction/system notices, visitors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageJobsTest : AppTestBase() {

    /** A second phone: its token and IM account on the stand-in server. */
    class Other(val token: String, val id: String, val sig: String)

    /**
     * The number start() logs in with; the SMS code for it is read back from server.smsCode rather
     * than typed by hand.
     */
    private val myMobile = "13900000013"

    /** Screens of this test, whose EventBus subscriptions end with it (Robolectric never destroys them). */
    private val opened = ArrayList<Any>()

    /**
     * Screens must be opened through go(), or added to opened by hand as d4 does, for
     * stopListening to reach them and their fragments.
     */
    private fun <T : android.app.Activity> go(from: android.app.Activity, type: Class<T>): T = next(from, type).also { opened.add(it) }

    /**
     * Collects the screens, then every fragment under each FragmentActivity at any depth, and
     * unregisters only those EventBus still reports as registered.
     */
    @After
    fun stopListening() {
        advance(100) // layout passes the screens still asked for run while the app is there
        // Recurses through childFragmentManager, so fragments inside fragments are reached too,
        // such as the ContactsSubFragment pages inside ContactsFragment inside
        // MessageHomeFragment.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        (opened + opened.filterIsInstance<FragmentActivity>().flatMap { all(it.supportFragmentManager) })
            .filter { EventBus.getDefault().isRegistered(it) }.forEach { EventBus.getDefault().unregister(it) }
    }

    /**
     * Companion state is shared by every test instance of the class; kept stays null until the
     * first start() reaches the end of its login.
     */
    companion object {
        /** The app's preferences after the class's login; Robolectric empties them for each test, a device keeps them. */
        private var kept: Map<String, *>? = null
    }

    /**
     * From the launcher to HomeActivity: the first test logs in with the SMS code, later ones start the app again with
     * the preferences that login left (the app's static caches, e.g. SPUtils, outlive Robolectric's reset).
     */
    private fun start(): HomeActivity {
        // "ssyy" is the preferences file the saved login values are read from and written back to.
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("ssyy", android.content.Context.MODE_PRIVATE)
        // Writes back each saved entry by its runtime type; values of any type not listed, such as
        // string sets, are skipped.
        kept?.let { saved ->
            val edit = prefs.edit()
            saved.forEach { (k, v) ->
                when (v) {
                    is String -> edit.putString(k, v)
                    is Boolean -> edit.putBoolean(k, v)
                    is Int -> edit.putInt(k, v)
                    is Long -> edit.putLong(k, v)
                    is Float -> edit.putFloat(k, v)
                }
            }
            // commit() writes synchronously, so the values are in place before SplashActivity is
            // built on the next line.
            edit.commit()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the clock past the splash delay so the splash screen has asked for its next screen
        // before that request is inspected.
        advance(1100)
        // peek leaves the request in place, so go() can still take it; its target tells whether
        // the restored preferences were enough to skip login.
        val intent = org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity()
        if (intent.component?.className == HomeActivity::class.java.name) return go(splash, HomeActivity::class.java)
        val login = go(splash, HomeLoginActivity::class.java)
        // The login screen shows a dialog first; its positive button must be tapped before the
        // mobile-login icon.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        login.findViewById<ImageView>(R.id.mobileImg).performClick()
        waitFor { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }
        val mobile = go(login, MobileLoginActivity::class.java)
        // The form is found by its view tag: child 0 is the number field and child 1 is the view
        // that submits it.
        val form = mobile.window.decorView.findViewWithTag<android.view.ViewGroup>("BaseViewHandler")
        (form.getChildAt(0) as EditText).setText(myMobile)
        form.getChildAt(1).performClick()
        // The previous code is read before the request is sent, so the wait below ends only on a
        // freshly issued code and not on one left over from an earlier run.
        val old = server.smsCode(myMobile)
        val code = go(mobile, CodeActivity::class.java)
        waitFor { server.smsCode(myMobile) != old }
        // The whole code goes into the first EditText under phoneCode; no submit is tapped, and
        // the test relies on the code screen acting once the text is set.
        code.findViewById<android.view.ViewGroup>(R.id.phoneCode).let { pc ->
            (0 until pc.childCount).map { pc.getChildAt(it) }.filterIsInstance<EditText>().first().setText(server.smsCode(myMobile))
        }
        // HomeActivity is expected to be started from the login activity, not from CodeActivity,
        // so the wait watches login.
        waitFor { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }
        val home = go(login, HomeActivity::class.java)
        // Waiting for the IM login matters because imSend later logs back in with the app's IM
        // account and history() queries as that user.
        waitFor { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        // The snapshot is taken only after login completes, so it includes everything the login
        // wrote to the preferences.
        kept = HashMap(prefs.all)
        return home
    }

    /** A second user logs in over HTTP with the SMS code. */
    private fun imUser(mobile: String): Other {
        // other(mobile) gives the JSON for that account; im_username also serves as the user id in
        // later api calls, as d2 and d7 pass b.id or myId() as user_id.
        val data = other(mobile)
        return Other(data.getString("token"), data.getString("im_username"), data.getString("usersign"))
    }

    /** [from] writes [texts] to [to] over the IM stand-in (one process: log in as them, send, log back in). */
    private fun imSend(from: Other, to: String, vararg texts: String) {
        // One SDK instance serves the whole process, so sending as another user means switching
        // its login to that user and back again.
        val me = V2TIMManager.getInstance()
        val back = AppInstance.getInstance().user.im_username
        me.login(from.id, from.sig, callback)
        // Results are ignored and nothing here waits for the sends to finish; the tests poll for
        // their effects with waitFor.
        texts.forEach { me.sendC2CTextMessage(it, to, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) {}
            override fun onError(code: Int, desc: String?) {}
        }) }
        // Logs back in with the app user's stored IM name and signature so the app's own IM
        // session continues.
        me.login(back, AppInstance.getInstance().imUserSign, callback)
    }

    /**
     * One no-op callback is shared by both logins in imSend.
     */
    private val callback = object : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String?) {}
    }

    /**
     * Taps the index-th child of the tab bar and advances 600 ms so the tab switch and the page's
     * first loads can start; index 2 is the message tab in these tests.
     */
    private fun tab(home: HomeActivity, index: Int) {
        home.findViewById<NiceTabBar>(R.id.mTabbar).getChildAt(index).performClick()
        advance(600)
    }

    /** Taps the (first visible) text view under [root] that shows [text]. */
    private fun tapText(root: View, text: String) {
        // A depth-first search in child order: the first TextView whose whole text matches exactly
        // wins; if none matches, the !! below throws.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        find(root)!!.performClick()
        advance(600)
    }

    private fun myToken() = AppInstance.getInstance().token
    /**
     * Throws if the logged-in user has no user_id.
     */
    private fun myId() = AppInstance.getInstance().user.user_id!!

    /** The IM stand-in's history of the logged-in user with [peer], newest first. */
    private fun history(peer: String): List<V2TIMMessage> {
        // Stays null until the callback answers; if the call fails, it stays null and got!! throws
        // once waitFor returns.
        var got: List<V2TIMMessage>? = null
        // Asks for at most 20 messages, starting from the newest because the last-message argument
        // is null.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>?) { got = t }
            override fun onError(code: Int, desc: String?) {}
        })
        waitFor { got != null }
        return got!!
    }

    /**
     * Looks only at the activity's top-level fragments; first() throws if the message tab has
     * never been created.
     */
    private fun messageHome(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<MessageHomeFragment>().first()

    /** The shown texts of view [id] in the list's rows, in adapter order. */
    private fun RecyclerView.texts(id: Int): List<String> {
        // A fixed 480×2000 measure and layout makes the list bind rows without a real window; only
        // rows that fit and are attached as children are read.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 2000)
        // Children are sorted by adapter position because their order as views can differ from
        // adapter order after recycling. A text counts only if it and every ancestor up to the
        // list are VISIBLE, so a hidden unread badge adds no entry and listOf("2") means exactly
        // one visible badge.
        return (0 until childCount).map { getChildAt(it) }.sortedBy { getChildAdapterPosition(it) }.mapNotNull { row ->
            row.findViewById<TextView>(id)?.takeIf { v ->
                generateSequence(v as View) { it.parent as? View }.takeWhile { it !== this }.all { it.visibility == View.VISIBLE }
            }?.text?.toString()
        }
    }

    /**
     * D1: a second user's two messages show as one conversation with 2 unread, on its row and on the message tab's
     * badge; "read all" marks the server's notices read.
     */
    @Test
    fun d1ConversationsUnreadBadgeAndReadAll() {
        val home = start()
        val b = imUser("13900001301")
        // b follows the logged-in user, and b's nickname is set so the row can be checked for a
        // name instead of an IM id.
        api("Api/UserRoomApi/followRoomUser", b.token, "user_id" to myId(), "type" to 1)
        api("Api/UserCenterApi/perfectionUserData", b.token, "nickname" to "小北")
        imSend(b, myId(), "你好", "在吗")
        // the message tab's badge counts them before that tab is first opened
        val badge = (home.findViewById<NiceTabBar>(R.id.mTabbar).getChildAt(2) as android.view.ViewGroup).getChildAt(1) as TextView
        assertTrue(waitFor { badge.visibility == View.VISIBLE && badge.text == "2" })
        tab(home, 2)
        val page = messageHome(home).requireView()
        val list = page.findViewById<RecyclerView>(R.id.conversationRecycler)
        assertTrue(waitFor { list.texts(R.id.unreadMsgNumberText) == listOf("2") })
        assertTrue(list.texts(R.id.messageText).contains("在吗"))
        assertTrue(list.texts(R.id.nickname_tv).contains("小北"))   // the name, not the IM id
        shot(home, "d1-conversations")
        // After "read all", the server's type-4 notifications are polled. isNotEmpty is required
        // because all{} is true for an empty list.
        page.findViewById<View>(R.id.readAllImage).performClick()
        assertTrue(waitFor {
            api("api/DynamicApi/getInteractiveNotification", myToken(), "type" to 4, "page" to 1).getJSONArray("data")
                .let { rows -> rows.isNotEmpty() && rows.all { (it as JSONObject).getIntValue("is_read") == 1 } }
        })
    }

    /** D2: friends (mutual follows), following and fans from the server; search by nickname; an empty search is refused. */
    @Test
    fun d2ContactsAndSearch() {
        val home = start()
        val b = imUser("13900001302")
        val c = imUser("13900001303")
        // The logged-in user and b follow each other, while c only follows the logged-in user. So
        // friend and follow each hold b, and fans hold b and c.
        api("Api/UserRoomApi/followRoomUser", myToken(), "user_id" to b.id, "type" to 1)
        api("Api/UserRoomApi/followRoomUser", b.token, "user_id" to myId(), "type" to 1)
        api("Api/UserRoomApi/followRoomUser", c.token, "user_id" to myId(), "type" to 1)
        tab(home, 2)
        val message = messageHome(home)
        tapText(message.requireView(), "联系人")
        val contacts = message.childFragmentManager.fragments.filterIsInstance<ContactsFragment>().first()
        fun sub(type: String) = contacts.childFragmentManager.fragments.filterIsInstance<ContactsSubFragment>()
            .first { it.arguments?.getString(CONTACTS_TYPE) == type }.requireView().findViewById<RecyclerView>(R.id.rv)
        // A user with no nickname set is shown as this prefix plus the id, as the asserts below
        // expect.
        val names = { id: String -> "用户$id" }
        // the contact pages loaded with the home screen: pull each down to reload it
        contacts.childFragmentManager.fragments.filterIsInstance<ContactsSubFragment>().forEach {
            it.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl).autoRefresh()
        }
        assertTrue(waitFor { sub("friend").texts(R.id.tvNickName).contains(names(b.id)) })
        assertTrue(waitFor { sub("follow").texts(R.id.tvNickName).contains(names(b.id)) })
        assertTrue(waitFor { sub("fans").texts(R.id.tvNickName).containsAll(listOf(names(b.id), names(c.id))) })
        shot(home, "d2-contacts")
        val search = sub("fans").findViewById<EditText>(R.id.searchEdit)
        search.setText(names(c.id))
        // Typing c's name narrows the fans list to exactly that one row.
        assertTrue(waitFor { sub("fans").texts(R.id.tvNickName) == listOf(names(c.id)) })
        // Submitting an empty field must give a toast and no search.
        search.setText("")
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "请输入关键词再搜索" })
        // the friend row's chat button opens the chat with that friend's IM account
        val friends = sub("friend")
        // Only attached rows are searched; the friend list holds just b here, so its row is on
        // screen.
        val row = (0 until friends.childCount).map { friends.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvNickName)?.text == names(b.id) }
        row.findViewById<View>(R.id.funBtn).performClick()
        // nextStartedActivity consumes the request, and the chat must be addressed by b's IM id.
        val chat = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(b.id, chat.getStringExtra("conversationId"))
    }

    /** D3: from the conversation row, the chat shows the peer's message and sends text, an emoji and a picture, not an empty field. */
    @Test
    fun d3ChatTextEmojiAndPicture() {
        val home = start()
        // The tab is opened before b writes, so the conversation row must appear while the list is
        // already showing.
        tab(home, 2)
        val b = imUser("13900001304")
        imSend(b, myId(), "来聊天")
        val list = messageHome(home).requireView().findViewById<RecyclerView>(R.id.conversationRecycler)
        assertTrue(waitFor { list.texts(R.id.messageText).contains("来聊天") })
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.messageText).text == "来聊天" }
        row.performClick()
        val chat = go(home, ChatActivity::class.java)
        val messages = chat.findViewById<RecyclerView>(R.id.messageRecycler)
        assertTrue(waitFor { messages.texts(R.id.leftBubbleText) == listOf("来聊天") })
        val edit = chat.findViewById<EditText>(R.id.messageEdit)
        val send = chat.findViewById<View>(R.id.sendText)
        send.performClick()
        // History counts only b's one message, so tapping send with an empty field sent nothing.
        assertEquals("nothing typed, nothing sent", 1, history(b.id).size)
        edit.setText("好的")
        send.performClick()
        advance(600)
        // A surrogate pair: one code point outside the Basic Multilingual Plane, sent as a single
        // text message.
        edit.setText("\uD83D\uDE00")
        send.performClick()
        // History comes newest first, so the order of sending is reversed here.
        assertEquals(listOf("\uD83D\uDE00", "好的", "来聊天"), history(b.id).map { it.textElem.text })
        // The right-side bubbles are expected newest first in adapter order as well.
        assertTrue(waitFor { messages.texts(R.id.rightBubbleText) == listOf("\uD83D\uDE00", "好的") })
        chat.findViewById<View>(R.id.moreImage).performClick()
        pickPictures(chat, 1)
        // The newest history entry must become an image element after one picture is picked from
        // the more panel.
        assertTrue(waitFor { history(b.id).first().elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE })
        shot(chat, "d3-chat")
    }

    /** D4: a new message raises a notification whose intent opens the chat with its sender, which marks it read. */
    @Test
    fun d4NewMessageNotificationOpensChat() {
        val home = start()
        val b = imUser("13900001305")
        imSend(b, myId(), "收到通知了吗")
        val manager = home.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // The notification is raised with the app already at home and no chat open.
        assertTrue(waitFor { shadowOf(manager).allNotifications.isNotEmpty() })
        val notification = shadowOf(manager).allNotifications.last()
        assertEquals("收到通知了吗", notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())
        // The title is b's default name, since no nickname was set for b.
        assertEquals("用户" + b.id, notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
        val intent = shadowOf(notification.contentIntent).savedIntent
        // The chat is built straight from the notification's saved intent instead of through go(),
        // so it is added to opened by hand.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().also { opened.add(it) }
        val messages = chat.findViewById<RecyclerView>(R.id.messageRecycler)
        assertTrue(waitFor { messages.texts(R.id.leftBubbleText) == listOf("收到通知了吗") })
        // -1 marks "no answer yet", so the wait tells a missing reply apart from a reply of 0
        // unread.
        var unread = -1
        V2TIMManager.getConversationManager().getConversation(b.id, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(t: V2TIMConversation?) { unread = t!!.unreadCount }
            override fun onError(code: Int, desc: String?) {}
        })
        assertTrue(waitFor { unread == 0 })
    }

    /** D5: comments, likes and follows by other users on the three pages of the interaction notices. */
    @Test
    fun d5InteractionNotices() {
        val home = start()
        val b = imUser("13900001306")
        val c = imUser("13900001307")
        // Posts one dynamic for the logged-in user and takes the id of row 0 of that user's list;
        // with only this post, that row is the new one.
        api("api/DynamicApi/realse", myToken(), "content" to "今天天气好")
        val dynamic = api("api/DynamicApi/list", myToken(), "user_id" to myId(), "page" to 1).getJSONArray("data")
            .getJSONObject(0).getString("id")
        // b comments on it and c likes it, and both follow the logged-in user, so the comment,
        // like and follow pages each get entries.
        api("api/DynamicApi/comment", b.token, "id" to dynamic, "comment" to "真不错")
        api("api/DynamicApi/likeOrCancel", c.token, "id" to dynamic)
        api("Api/UserRoomApi/followRoomUser", b.token, "user_id" to myId(), "type" to 1)
        api("Api/UserRoomApi/followRoomUser", c.token, "user_id" to myId(), "type" to 1)
        tab(home, 2)
        messageHome(home).requireView().findViewById<View>(R.id.interactText).performClick()
        val interact = go(home, InteractActivity::class.java)
        // Pages are indexed in fragment-manager order: 0 comments, 1 likes and 2 follows, as the
        // checks below use them.
        fun page(i: Int) = interact.supportFragmentManager.fragments.filterIsInstance<InteractFragment>()[i]
            .requireView().findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { page(0).texts(R.id.contentText) == listOf("评论了你：真不错") })
        assertEquals(listOf("用户${b.id}"), page(0).texts(R.id.nicknameText))
        assertEquals(listOf("今天天气好"), page(0).texts(R.id.dynamicText))
        tapText(interact.window.decorView, "点赞")
        assertTrue(waitFor { page(1).texts(R.id.nicknameText) == listOf("用户${c.id}") })
        tapText(interact.window.decorView, "关注我")
        // containsAll, because the order of the two follow notices is not checked.
        assertTrue(waitFor { page(2).texts(R.id.nicknameText).containsAll(listOf("用户${b.id}", "用户${c.id}")) })
        shot(interact, "d5-interact")
    }

    /** D6: the system notices the server keeps for me: their count on the message page and the list. */
    @Test
    fun d6SystemNotices() {
        val home = start()
        tab(home, 2)
        val page = messageHome(home).requireView()
        val count = page.findViewById<TextView>(R.id.systemCountText)
        // Nothing in this test creates a notice, so the server must already hold exactly one
        // system notice for this user, the one the list below shows.
        assertTrue(waitFor { count.visibility == View.VISIBLE && count.text == "1" })
        page.findViewById<View>(R.id.systemText).performClick()
        val notices = go(home, SystemNewsListActivity::class.java)
        val list = notices.findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { list.texts(R.id.titleText) == listOf("欢迎") })
        shot(notices, "d6-system")
    }

    /** D7: two other users open my page (one twice); the visitors list shows each, newest first, with the count. */
    @Test
    fun d7Visitors() {
        val home = start()
        val b = imUser("13900001308")
        val c = imUser("13900001309")
        // Each getUserInfo call with another user's token for myId() is expected to count as a
        // visit: b visits twice, then c once.
        api("Api/UserApi/getUserInfo", b.token, "user_id" to myId())
        api("Api/UserApi/getUserInfo", b.token, "user_id" to myId())
        api("Api/UserApi/getUserInfo", c.token, "user_id" to myId())
        tab(home, 2)
        messageHome(home).requireView().findViewById<View>(R.id.visitText).performClick()
        val visits = go(home, VisitHistoryActivity::class.java)
        val list = visits.findViewById<RecyclerView>(R.id.recyclerView)
        // c visited last and is listed first, and b's second visit raises b's count to 2 instead
        // of adding a row. take(2) tolerates other visitors listed after them.
        assertTrue(waitFor { list.texts(R.id.nicknameText).take(2) == listOf("用户${c.id}", "用户${b.id}") })
        assertEquals(listOf("1次", "2次"), list.texts(R.id.numsText).take(2))
        shot(visits, "d7-visitors")
    }
}
