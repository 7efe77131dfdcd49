/*
 * Runs the app under Robolectric through room features, each test from a fresh login: an owner
 * opens their own room from home, taps its buttons and dialogs, and checks the result both on
 * screen and in the server's state. Other users act through HTTP calls, a websocket or the
 * server's own triggers. Server state is read by reflection through f(), under a lock on the
 * store. Screen checks after each action wait in waitFor until asynchronous answers arrive. The
 * @After step finishes the room, lets pending answers land, resets the event bus and clears the
 * token, so no test sees the previous one's screens or login.
 */
package com.dalratix.coner.ybxq

import android.app.Dialog
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.DialogWishResult
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import org.greenrobot.eventbus.EventBus
import com.dalratix.coner.ybxq.ui.page0.room.followpeople.FollowPeopleActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.RoomInfoActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.roomname.RoomNameActivity
import com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity
import com.dalratix.coner.ybxq.widget.AlwaysGiftDropView
import com.dalratix.coner.ybxq.widget.LinePathView3
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI

/** Jobs C12-C22 inside a room, each from the app's start; other users act over HTTP. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomMoreJobsTest : AppTestBase() {

    /**
     * Depth-first, in child index order, so first() picks the earliest match in layout order. A
     * view that matches is returned alone and its children are not searched, so a match nested
     * inside another match is not found.
     */
    private fun <T : View> all(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it), type) }
        else emptyList()

    /** Reads a field of the stand-in server's state (package-private there). */
    private fun Any.f(name: String): Any? {
        // Starts at the runtime class and climbs superclasses, so a private field declared in a
        // base class is still reachable. A subclass field of the same name wins over the
        // superclass one.
        var c: Class<*>? = javaClass
        while (c != null) {
            // The field is made accessible before reading, because the fields read here are not
            // public.
            c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
            c = c.superclass
        }
        // Throws IllegalStateException naming the field, so a renamed server field fails the test
        // loudly instead of reading as null.
        error("no field $name")
    }

    /**
     * Re-read on every access and asserted non-null; callers lock on this object while reading the
     * maps and lists inside it.
     */
    private val store: Any get() = server.f("store")!!
    /**
     * The rooms map is keyed by Int while the app holds room ids as strings, hence toInt(). A
     * non-numeric id throws NumberFormatException and an unknown id fails at !!.
     */
    private fun room(id: String): Any = synchronized(store) { (store.f("rooms") as Map<*, *>)[id.toInt()]!! }

    /** Own room through home's "my room" button (a new owner per test); Android starts the voice service it asks for. */
    private fun enterOwnRoom(mobile: String): RoomActivity {
        val home = login(mobile)
        // The button is only clicked once home has inflated it; clicking earlier would fail on a
        // null view.
        waitFor { home.findViewById<View>(R.id.joinRoomImage) != null }
        home.findViewById<View>(R.id.joinRoomImage).performClick()
        // The click only records the started activity, so the test waits for that record before
        // next() takes it.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val room = next(home, RoomActivity::class.java).also { openRoom = it }
        // Robolectric records startService calls without running them. The service is therefore
        // built here from the recorded intent and taken through onCreate and onStartCommand (flags
        // 0, startId 1); without this the room would run with no voice service.
        shadowOf(room).nextStartedService?.let {
            Robolectric.buildService(VoiceService::class.java, it).create().startCommand(0, 1).get()
        }
        // Returning before the room's data has loaded would let tests read a null house_user.
        waitFor { room.bean?.house_user != null }
        return room
    }

    private var openRoom: RoomActivity? = null

    /** The next test starts as a fresh install: none of this one's screens on the event bus, no token. */
    @After
    fun closeScreens() {
        openRoom?.finish()
        // answers still on their way land now, under this test's token (a late one would log the next test out)
        settle()
        // Nulls EventBus's private default instance, so the next EventBus.getDefault() builds a
        // new bus and no subscriber from this test receives the next test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Blanks the stored token in the "ssyy" preferences, so the next test does not start
        // logged in.
        com.telvitia.developer.utils.utilcode.SPUtils.getInstance("ssyy").put("token", "")
    }

    /** A tap on a room button (one click guard for all of them). */
    private fun tap(room: RoomActivity, id: Int) {
        // Moving the clock 600 ms before every tap lets the guard against quick repeat clicks
        // accept it, even right after a previous tap.
        advance(600)
        room.findViewById<View>(id).performClick()
    }

    /** The owner's settings screen, from the room's settingBtn, once it shows the room's name. */
    private fun roomInfo(mobile: String): Pair<RoomActivity, RoomInfoActivity> {
        val room = enterOwnRoom(mobile)
        tap(room, R.id.settingBtn)
        val info = next(room, RoomInfoActivity::class.java)
        // Waiting for the name to appear means the screen has loaded the room before a test clicks
        // its rows.
        waitFor { info.findViewById<TextView>(R.id.tv_room_name)?.text?.isNotEmpty() == true }
        return room to info
    }

    /**
     * Always the most recently shown dialog, read at call time. After a click opens a new dialog,
     * the same call returns that one, so tests keep a reference where the earlier dialog is still
     * needed.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun rows(root: View): List<Any?> {
        // Takes the first RecyclerView backed by a BaseQuickAdapter and returns the adapter's data
        // list. Items are counted whether or not they are laid out. It throws
        // NoSuchElementException if no such list exists under root.
        val rv = all(root, RecyclerView::class.java).first { it.adapter is BaseQuickAdapter<*, *> }
        return (rv.adapter as BaseQuickAdapter<*, *>).data
    }

    @Test
    fun c12_contributionRankListsSendersByValue() {
        val room = enterOwnRoom("13800001201")
        val b = other("13900000121")
        val c = other("13900000122")
        val me = AppInstance.getInstance().user!!.user_id
        // Each sender first enters the room through userRoomInfo, then sends one gift to the
        // owner: B gift 2, C gift 3.
        for ((u, gift) in listOf(b to 2, c to 3)) {
            api("Api/UserRoomApi/userRoomInfo", u.getString("token"), "id" to room.id, "password" to "")
            api("api/UserRoomApi/newGiveGift", u.getString("token"), "room_id" to room.id, "gift_id" to gift, "user_id" to me, "number" to 1)
        }
        tap(room, R.id.roomRankBtn)
        // The rank dialog is a fragment added by tag, so it is looked up by that tag once the tap
        // has been processed.
        waitFor { (room as FragmentActivity).supportFragmentManager.findFragmentByTag("dialogRoomRank") != null }
        val rank = (room as FragmentActivity).supportFragmentManager.findFragmentByTag("dialogRoomRank")!!
        // Both child pages must exist, be inflated and have rows before reading them, since each
        // page loads its list on its own.
        waitFor { rank.view != null && rank.childFragmentManager.fragments.size == 2 && rank.childFragmentManager.fragments.all { it.view != null && rows(it.view!!).isNotEmpty() } }
        shot(room, "c12-rank", rank.let { (it as androidx.fragment.app.DialogFragment).dialog })
        // Each page's rows become (nickname, number) pairs; number is a string field on the row.
        val pages = rank.childFragmentManager.fragments.map { p -> rows(p.view!!).map { it!!.f("nickname") to it.f("number") } }
        // The first page lists senders highest value first, so C's gift comes before B's.
        assertEquals(listOf(c.getString("nickname") to "52", b.getString("nickname") to "10"), pages[0])
        // The second page lists the owner alone with 62, the sum of the two gifts' 52 and 10.
        assertEquals(listOf(AppInstance.getInstance().user!!.nickname to "62"), pages[1])
    }

    @Test
    fun c13_collectTheRoomThenInviteAFriend() {
        val room = enterOwnRoom("13800001202")
        val b = other("13900000131")
        // The owner follows B over HTTP first, so the invite picker later has exactly one row to
        // tap.
        api("Api/UserRoomApi/followRoomUser", AppInstance.getInstance().token, "user_id" to b.getString("user_id"))
        val me = AppInstance.getInstance().user!!.user_id!!.toInt()
        tap(room, R.id.shareBtn)
        // collectBtn lives in the share dialog; its click toggles collection, and the room's
        // house_user.collected follows.
        dialog().findViewById<View>(R.id.collectBtn).performClick()
        waitFor { room.bean?.house_user?.collected == 1 }
        // The server stores collectors as Ints, so me is converted before the check.
        assertTrue((room(room.id).f("collectors") as Set<*>).contains(me))
        tap(room, R.id.shareBtn)
        // A fresh share dialog is opened after collecting, so the button's label reflects the
        // collected state.
        assertEquals("取消收藏房间", dialog().findViewById<TextView>(R.id.collectBtn).text.toString())
        dialog().findViewById<View>(R.id.collectBtn).performClick()
        waitFor { room.bean?.house_user?.collected == 0 }
        assertTrue((room(room.id).f("collectors") as Set<*>).isEmpty())
        tap(room, R.id.shareBtn)
        // This shareBtn is the dialog's own button, not the room's, since dialog() is searched
        // here.
        dialog().findViewById<View>(R.id.shareBtn).performClick()
        val pick = next(room, FollowPeopleActivity::class.java)
        waitFor { rows(pick.window.decorView).isNotEmpty() }
        shot(pick, "c13-follow-people")
        // Here the first RecyclerView is taken without checking its adapter; row 0 is B, the only
        // user the owner follows.
        val rv = all(pick.window.decorView, RecyclerView::class.java).first()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_invite).performClick()
        var got: List<V2TIMMessage>? = null
        // Reads the last ten one-to-one messages with B, starting from the newest (null last
        // message). onError leaves got null, so the wait only ends on success.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(b.getString("user_id"), 10, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>?) { got = t }
                override fun onError(code: Int, desc: String?) {}
            })
        waitFor { got != null }
        // The invite is the first message with a custom element; its bytes are parsed as JSON to
        // read the room fields it carried.
        val ticket = JSON.parseObject(String(got!!.first { it.customElem != null }.customElem.data))
        assertEquals(room.id, ticket.getString("room_id"))
        assertEquals(room.bean?.house_user?.room_name, ticket.getString("name"))
        assertEquals(room.bean!!.house_user!!.popularity.toString(), ticket.getString("num"))
        // Sending the invite closes the picker.
        assertTrue(pick.isFinishing)
    }

    @Test
    fun c14_reportTheRoomWithAPicture() {
        val room = enterOwnRoom("13800001203")
        tap(room, R.id.reportBtn)
        val report = next(room, ReportActivity::class.java)
        report.findViewById<View>(R.id.iv_upload).performClick()
        // pickPictures chooses one picture for the report screen, whose image field is set once
        // the upload returns.
        pickPictures(report, 1)
        waitFor { report.image.isNotEmpty() }
        report.findViewById<RadioButton>(R.id.radio1).isChecked = true
        report.findViewById<EditText>(R.id.et).setText("广告刷屏")
        shot(report, "c14-report")
        report.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { report.isFinishing }
        // The newest report on the server is the one just submitted, since each test uses its own
        // owner.
        val sent = synchronized(store) { (store.f("reports") as List<*>).last() as JSONObject }
        assertEquals(room.id, sent.getString("room_id"))
        // The remark is the checked reason's label in 【】 brackets followed by the typed text.
        assertEquals("【" + report.findViewById<RadioButton>(R.id.radio1).text + "】广告刷屏", sent.getString("remark"))
        assertEquals(report.image, sent.getString("picture"))
        // The picture's address is the API URL plus the object key, so stripping the URL gives the
        // key to look up among uploaded objects.
        val key = report.image.substringAfter(server.apiUrl())
        assertTrue("picture uploaded", synchronized(store) { (store.f("objects") as Map<*, *>).containsKey(key) })
    }

    @Test
    fun c15_onlineListShowsWhoIsInTheRoom() {
        val room = enterOwnRoom("13800001204")
        val b = other("13900000151")
        api("Api/UserRoomApi/userRoomInfo", b.getString("token"), "id" to room.id, "password" to "")
        tap(room, R.id.roomTitleText)
        val list = next(room, UserListActivity::class.java)
        val online = list.supportFragmentManager.fragments.first()
        // The expected count comes from the server's online set, so the check does not depend on
        // how many users the room holds.
        val inRoom = (room(room.id).f("online") as Set<*>).size
        waitFor { online.view != null && rows(online.view!!).size == inRoom }
        shot(list, "c15-online")
        val names = rows(online.view!!).map { it!!.f("nickname") }
        assertEquals(inRoom, names.size)
        assertTrue(names.containsAll(listOf(AppInstance.getInstance().user!!.nickname, b.getString("nickname"))))
        // the owner kicks B out from the list; B is not made a manager on the way
        val onlineList = all(online.view!!, RecyclerView::class.java).first { it.adapter is BaseQuickAdapter<*, *> }
        // Laying the list out gives each row a bound view holder; without one
        // findViewHolderForAdapterPosition returns null and the !! throws.
        layOut(onlineList)
        // B's row is found by nickname, so the test does not rely on row order.
        onlineList.findViewHolderForAdapterPosition(names.indexOf(b.getString("nickname")))!!.itemView.findViewById<View>(R.id.btn_kickout).performClick()
        val bId = b.getString("user_id").toInt()
        // waitFor's result is asserted, so a timeout fails here instead of passing silently.
        assertTrue(waitFor { (room(room.id).f("kicked") as Map<*, *>).containsKey(bId) })
        // The extra 600 ms leaves room for any later call the kick might make before managers is
        // checked.
        advance(600)
        assertFalse((room(room.id).f("managers") as Set<*>).contains(bId))
    }

    @Test
    fun c16_ownerRenamesTheRoom() {
        val (room, info) = roomInfo("13800001205")
        info.findViewById<View>(R.id.ll_room_name).performClick()
        val name = next(info, RoomNameActivity::class.java)
        name.findViewById<EditText>(R.id.et).setText("周末夜聊")
        name.findViewById<View>(R.id.saveBtn).performClick()
        waitFor { name.isFinishing }
        // The server's name is checked once the rename screen has closed, and the room title only
        // after its own update arrives.
        assertEquals("周末夜聊", room(room.id).f("name"))
        waitFor { room.findViewById<TextView>(R.id.roomTitleText).text.toString() == "周末夜聊" }
        assertEquals("周末夜聊", room.findViewById<TextView>(R.id.roomTitleText).text.toString())
    }

    @Test
    fun c17_lockAndUnlockWithAPassword() {
        val room = enterOwnRoom("13800001206")
        tap(room, R.id.closeBtn)
        dialog().findViewById<View>(R.id.lockBtn).performClick()
        val pwd = dialog()
        // Submitting with an empty field is refused with a toast, and no lock request is made.
        pwd.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入4位房间密码", ShadowToast.getTextOfLatestToast())
        // The password view holds its own EditTexts; all four digits are typed into the first one.
        all(pwd.findViewById(R.id.pswView), EditText::class.java).first().setText("1234")
        pwd.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { room.bean?.house_user?.is_password == 1 }
        // The password is stored on the server as plain text and compared directly.
        assertEquals("1234", room(room.id).f("password"))
        tap(room, R.id.closeBtn)
        assertEquals("取消上锁", dialog().findViewById<TextView>(R.id.lockBtn).text.toString())
        dialog().findViewById<View>(R.id.lockBtn).performClick()
        waitFor { room.bean?.house_user?.is_password == 0 }
        // Unlocking clears the stored password to an empty string.
        assertEquals("", room(room.id).f("password"))
    }

    @Test
    fun c20_minimiseKeepsTheRoomLeaveFreesIt() {
        val room = enterOwnRoom("13800001207")
        val me = AppInstance.getInstance().user!!.user_id!!.toInt()
        // Back does not finish the room: it stays open and AppInstance keeps its id as playId.
        room.onBackPressed()
        advance(600)
        assertTrue(!room.isFinishing && AppInstance.getInstance().playId == room.id)
        // While minimised, the owner is still in the server's online set.
        assertTrue((room(room.id).f("online") as Set<*>).contains(me))
        tap(room, R.id.closeBtn)
        // In the closeBtn dialog, collectBtn is the leave action; the same id has a different role
        // in the share dialog.
        dialog().findViewById<View>(R.id.collectBtn).performClick()
        waitFor { !(room(room.id).f("online") as Set<*>).contains(me) }
        assertTrue(room.isFinishing)
        // Leaving resets playId to an empty string.
        assertEquals("", AppInstance.getInstance().playId)
        assertTrue(!(room(room.id).f("online") as Set<*>).contains(me))
    }

    @Test
    fun c19_pickUpADroppedGift() {
        val room = enterOwnRoom("13800001208")
        val me = AppInstance.getInstance().user!!.user_id!!
        server.dropGifts(room.id.toInt(), 2)
        val view = room.findViewById<AlwaysGiftDropView>(R.id.giftDropView)
        // Both gifts must be in the view's list and the view must accept touches before a tap can
        // hit one.
        waitFor { (view.f("giftList") as List<*>).size == 2 && view.isClickable }
        shot(room, "c19-drop")
        // a tap that lands where the gift has already fallen from is tried again, as a user would
        assertTrue(waitFor {
            // The view's list is read under the view's lock and the first gift is taken fresh on
            // every try, because gifts move and leave the list as they fall.
            val gift = synchronized(view) { (view.f("giftList") as List<*>).first()!! }
            // The gift's rect is copied so its centre stays fixed while the two touch events are
            // sent.
            val rect = RectF(gift.f("rect") as RectF)
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0))
            // downGift is set only when the down event lands on a gift; that result is returned,
            // so waitFor repeats the tap until one hits.
            val hit = view.f("downGift") != null
            // The up event comes 50 ms after the down event at the same point, completing the tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0))
            hit
        })
        // The pick-up answer arrives later, so the toast text is waited for in the view model.
        waitFor { room.mViewModel.showPickUpToast.value != null }
        // The gifts fall while the finger lands: the one under it is the one the server gave away.
        val drop = synchronized(store) { (store.f("drops") as Map<*, *>).values.map { it as JSONObject }.single { it.getString("picked_by") == me } }
        assertEquals("捡到" + drop.getString("name") + " x1", room.mViewModel.showPickUpToast.value)
    }

    /**
     * The content of the latest PopupWindow shown in the app, read at call time like dialog().
     */
    private fun popup(): View = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** C18: tickets bought over HTTP; explore -> common pool -> one draw shows the server's prize and spends one ticket. */
    @Test
    fun c18_starExploreDrawSpendsTickets() {
        val room = enterOwnRoom("13800001209")
        val token = AppInstance.getInstance().token
        // Buys three type-1 tickets; status 1 is checked so a failed purchase stops the test here.
        assertEquals(1, api("api/GoldenApi/buyLuckyDrawTicket", token, "type" to 1, "number" to 3).getIntValue("status"))
        val me = synchronized(store) { (store.f("users") as Map<*, *>)[AppInstance.getInstance().user!!.user_id!!.toInt()]!! }
        // Type-1 tickets sit at index 1 of the user's ticket array, read under the store lock.
        fun tickets() = synchronized(store) { (me.f("tickets") as IntArray)[1] }
        tap(room, R.id.exploreBtn)
        popup().findViewById<View>(R.id.image_commom).performClick()
        // Captured after opening the common pool, so pop stays the pool popup even after newer
        // popups open on top of it.
        val pop = popup()
        // the new user's 1000 diamonds less three tickets at 20 (the server's catalogue price)
        waitFor { pop.findViewById<TextView>(R.id.text_demon).text.toString() == "钻石:940" }
        assertEquals("钻石:940", pop.findViewById<TextView>(R.id.text_demon).text.toString())
        pop.findViewById<View>(R.id.linear_btn1).performClick()   // the pool's prizes
        // The expected prize names come straight from the server's jackpot call, in its order.
        val pool = api("Api/GoldenApi/WinJackpot", token, "type" to 1).getJSONArray("data").map { (it as JSONObject).getString("name") }
        val stars = popup()
        waitFor { rows(stars).size == pool.size }
        assertEquals(pool, rows(stars).map { it!!.f("name") })
        pop.findViewById<View>(R.id.btn1).performClick()   // one draw: the result dialog shows the server's prize
        // The draw's result is a DialogWishResult, so the wait ends only when that dialog is the
        // latest.
        waitFor { dialog() is DialogWishResult }
        // The server records the first prize it gave this user; the dialog must show exactly that
        // prize with count 1.
        val won = synchronized(store) { (me.f("wins") as List<*>).first() as JSONObject }
        assertEquals(listOf(won.getString("name") to 1), rows(dialog().window!!.decorView).map { it!!.f("prize_title") to it.f("number") })
        // One draw spends one ticket, so three become two.
        assertEquals(2, tickets())
        dialog().findViewById<View>(R.id.rootView).performClick()
        // ten draws with two tickets left: the server's refusal is shown and nothing is spent
        advance(600)
        pop.findViewById<View>(R.id.btn2).performClick()
        // Ten draws need more than the two tickets left; the server refuses and the app shows that
        // refusal as a toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "道具不足，请先购买" }
        assertEquals("道具不足，请先购买", ShadowToast.getTextOfLatestToast())
        assertEquals(2, tickets())
        // "my harvest" lists the prize, "how to play" the server's rules
        pop.findViewById<View>(R.id.linear_btn3).performClick()
        val harvest = dialog()
        // The harvest dialog loads its list asynchronously, so the test waits for rows before
        // comparing.
        waitFor { rows(harvest.window!!.decorView).isNotEmpty() }
        assertEquals(listOf(won.getString("name")), rows(harvest.window!!.decorView).map { it!!.f("name") })
        harvest.dismiss()
        pop.findViewById<View>(R.id.linear_btn2).performClick()
        val rules = api("api/GoldenApi/ruleIntroduction", token, "key" to "tree_introduction").getJSONArray("data").map { (it as JSONObject).getString("title") }
        // The rules dialog replaces the harvest dialog as the latest, so dialog() now returns it.
        waitFor { rows(dialog().window!!.decorView).size == rules.size }
        assertEquals(rules, rows(dialog().window!!.decorView).map { it!!.f("title") })
    }

    /** C16: the owner picks a cover; it is uploaded to OSS and the room's cover becomes its address. */
    @Test
    fun c16_ownerChangesTheCover() {
        val (room, info) = roomInfo("13800001210")
        info.findViewById<View>(R.id.coverLayout).performClick()
        pickPictures(info, 1)
        // Both the screen's image and the server's cover must hold the new address, since the
        // upload and the room update finish separately.
        waitFor { info.image.isNotEmpty() && room(room.id).f("cover") == info.image }
        assertEquals(info.image, room(room.id).f("cover"))
        val key = info.image.substringAfter(server.apiUrl())
        assertTrue("cover uploaded", synchronized(store) { (store.f("objects") as Map<*, *>).containsKey(key) })
    }

    /** Another phone opens the room's websocket and joins the room, as the app does on entering (joinGroup). */
    private fun joinGroup(u: JSONObject, roomId: String): WebSocketClient =
        object : WebSocketClient(URI(server.wsUrl() + "?token=" + u.getString("token"))) {
            // Once the handshake completes, the client sends the joinGroup message with the room
            // id and its own token; the token also travels in the URL query.
            override fun onOpen(h: ServerHandshake?) = send(JSONObject(mapOf("type" to "joinGroup", "room_id" to roomId, "token" to u.getString("token"))).toJSONString())
            override fun onMessage(m: String?) {}
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(e: Exception?) {}
        }.apply { connectBlocking() }

    @Test
    fun c21_joinAndBigGiftHeadline() {
        val room = enterOwnRoom("13800001221")
        val me = AppInstance.getInstance().user!!
        val b = other("13900000211")
        val ws = joinGroup(b, room.id)
        val welcome = "欢迎" + b.getString("nickname") + "进入房间"
        // The welcome line shows in the room's chat once the other client has joined.
        waitFor { rows(room.chatFragment!!.requireView()).any { (it as RoomChatMessage).content == welcome } }
        api("api/UserRoomApi/newGiveGift", b.getString("token"), "room_id" to room.id, "gift_id" to 5, "user_id" to me.user_id!!, "number" to 1)
        val marquee = room.findViewById<TextView>(R.id.cl_marquee)
        // The headline shows once B's gift 5 reaches the room; the test waits until it is visible
        // and has text.
        waitFor { marquee.visibility == View.VISIBLE && marquee.text.isNotEmpty() }
        // The websocket is closed right after the headline, so it stays open only while needed.
        ws.close()
        shot(room, "c21-headline")
        assertTrue(rows(room.chatFragment!!.requireView()).any { (it as RoomChatMessage).content == welcome })
        // sender, the room the server names, receiver, the gift's picture, the number sent
        assertEquals(b.getString("nickname") + "在" + room(room.id).f("name") + "， 赠送给" + me.nickname + "礼物， \uFFFC×1！",
            marquee.text.toString())
    }

    @Test
    fun c22_peekLinkedRoomThenFollowTheOwnersJump() {
        val room = enterOwnRoom("13800001222")
        val me = AppInstance.getInstance().user!!.user_id!!.toInt()
        fun inRoom() = synchronized(store) { (store.f("users") as Map<*, *>)[me]!!.f("inRoom") }
        val c = other("13900000221")
        // C creates a room of their own; the call's data is the new room's id.
        val linked = api("Api/UserRoomApi/addUserRoom", c.getString("token"), "token" to c.getString("token")).getString("data")
        // The owner links room 2 onto seat 1 by the call applyWheat2 makes (no screen of the app starts it: request 4).
        api("Api/UserRoomApi/applyWheat", AppInstance.getInstance().token, "id" to room.id, "pit_number" to 1, "type" to 2, "pit_room_id" to linked)
        // The link shows once the room's seat data holds a seat whose pit_room_id is C's room.
        waitFor { room.bean?.house_pit?.any { it.pit_room_id == linked } == true }
        advance(600)
        // The tapped seat image is the one at the same index as the linked seat in house_pit.
        room.rivs[room.bean!!.house_pit!!.indexOfFirst { it.pit_room_id == linked }].performClick()
        dialog().findViewById<View>(R.id.tv_see).performClick()
        // The peek dialog fills its title after loading the linked room, so the test waits until
        // it shows with text.
        waitFor { dialog().isShowing && dialog().findViewById<TextView>(R.id.roomTitleText)?.text?.isNotEmpty() == true }
        val see = dialog()
        shot(room, "c22-peek", see)
        assertEquals(room(linked).f("name"), see.findViewById<TextView>(R.id.roomTitleText).text.toString())
        assertEquals("生生号" + c.getString("user_code"), see.findViewById<TextView>(R.id.roomIdText).text.toString())
        see.findViewById<View>(R.id.tv_in).performClick()
        // Entering reuses this RoomActivity: both its house_user and the server's inRoom must
        // switch to the linked room.
        waitFor { room.bean?.house_user?.room_id == linked && inRoom() == linked.toInt() }
        assertEquals(linked, room.id)
        assertEquals(linked.toInt(), inRoom())
        // B invites A to follow (the server's operator: no screen of the app invites); A agrees, then B goes elsewhere.
        val b = other("13900000222")
        server.inviteFollow(b.getString("user_id").toInt(), me)
        waitFor { room.findViewById<View>(R.id.ll_invite_follow).visibility == View.VISIBLE }
        assertEquals(b.getString("nickname"), room.findViewById<TextView>(R.id.tv_invite_follow_name).text.toString())
        room.findViewById<View>(R.id.tv_invite_follow_agree).performClick()
        // Agreeing is recorded on the server as A's followTarget, set to B's id.
        waitFor { synchronized(store) { (store.f("users") as Map<*, *>)[me]!!.f("followTarget") } == b.getString("user_id").toInt() }
        val third = api("Api/UserRoomApi/addUserRoom", b.getString("token"), "token" to b.getString("token")).getString("data")
        api("Api/UserRoomApi/userRoomInfo", b.getString("token"), "id" to third, "password" to "")
        // B's move to a third room pulls A along, so both the screen and the server must show that
        // room.
        waitFor { room.bean?.house_user?.room_id == third && inRoom() == third.toInt() }
        assertEquals(third, room.id)
        assertEquals(third.toInt(), inRoom())
    }

    /** C23: the events only the server sends (its operator actions), each seen once in the room or on the server. */
    @Test
    fun c23_eventsOnlyTheServerSends() {
        val room = enterOwnRoom("13800001223")
        val me = AppInstance.getInstance().user!!
        val uid = me.user_id!!.toInt()
        val rid = room.id.toInt()
        val b = other("13900000231")
        api("Api/UserRoomApi/userRoomInfo", b.getString("token"), "id" to room.id, "password" to "")
        tap(room, R.id.iv_add1)
        dialog().findViewById<View>(R.id.tv_shang_mai).performClick()
        // Taking a seat is asynchronous; pit becomes 1 once the owner sits on the first seat.
        waitFor { room.pit == 1 }
        fun chat() = rows(room.chatFragment!!.requireView()).map { (it as RoomChatMessage).content }
        // effects and notices remove themselves when their animation ends: what the layouts were given is kept
        fun added(group: Int) = mutableListOf<View>().also { got ->
            room.findViewById<ViewGroup>(group).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                // A layout holds only one such listener, so this one replaces any listener already
                // set on it.
                override fun onChildViewAdded(parent: View?, child: View?) { got.add(child!!) }
                override fun onChildViewRemoved(parent: View?, child: View?) {}
            })
        }
        // Effects go into subClBg and notices into notificaionLayout, and each list keeps every
        // view added even after it is removed.
        val effects = added(R.id.subClBg)
        val notices = added(R.id.notificaionLayout)
        // nobility1: the effect in the room; nobility2: a chat line; nobility3: the headline
        server.nobility(uid, 1)
        val marquee = room.findViewById<TextView>(R.id.cl_marquee)
        // One server call yields three signs: an SVGA effect, the headline text and a chat line,
        // all of which must appear.
        waitFor { effects.any { it is SVGAImageView } && marquee.text.isNotEmpty() && chat().contains(me.nickname + "开通了勋爵") }
        assertTrue(effects.any { it is SVGAImageView })
        assertEquals(me.nickname + "开通了勋爵\uFFFC,成为最靓的仔", marquee.text.toString())
        // luckyBag1: a chat line; luckyBag2 and luckDraw_all queue behind the headline
        server.luckyBag(uid)
        server.luckDrawAll(uid)
        // The headline is busy, so luckyBag2 and luckDraw_all wait in the room's queue behind
        // nobility3.
        waitFor { room.messages.size == 3 }
        assertTrue(chat().contains(me.nickname + "在福袋中开出了礼物"))
        assertEquals(listOf("nobility3", "luckyBag2", "luckDraw_all"), room.messages.map { it.getString("type") })
        // the luckyBag1 row names the winner and the gift that luckyBag2 carried
        val gift = room.messages[1].getJSONObject("message").getString("name")
        val list = all(room.chatFragment!!.requireView(), RecyclerView::class.java).first { it.adapter is BaseQuickAdapter<*, *> }
        // Lays the chat list out, then scans only rows that currently exist as children for the
        // lucky-bag line; a row off screen is not seen.
        fun bag(): String? {
            layOut(list)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.notificationText)?.text?.toString() }
                .firstOrNull { it.contains("在扭一扭中获得") }
        }
        waitFor { bag()?.contains(gift) == true }
        assertEquals("${me.nickname}  在扭一扭中获得 $gift \uFFFC×1真是羡煞旁人~", bag())
        // giveGiftRoom: B's gift to the room shows its banner; tricky: the dice on my seat; drawGifts: the path view
        server.giveGiftRoom(b.getString("user_id").toInt(), 5, 2)
        server.tricky(uid)
        server.drawGifts(uid, 1, 5)
        val num = room.findViewById<TextView>(R.id.text_num)
        // Three separate server events are waited for together: B's banner count, the dice image
        // on seat 1 and a path view among the effects.
        waitFor { num.text.toString() == "x 2" && room.trickys[0].drawable != null && effects.any { it is LinePathView3 } }
        shot(room, "c23-effects")
        assertEquals("x 2", num.text.toString())
        assertTrue(room.trickys[0].visibility == View.VISIBLE && room.trickys[0].drawable != null)
        // Exactly one path view must have been added, and it holds five points.
        assertEquals(5, (effects.single { it is LinePathView3 }.f("points") as List<*>).size)
        // notification (type 1): the notice scrolls the room's name
        server.notification(rid, 1, "")
        waitFor { notices.isNotEmpty() }
        // A single notice was added and it shows the room's name as the server holds it.
        assertEquals(room(room.id).f("name"), notices.single().findViewById<TextView>(R.id.textView).text.toString())
        // clearRoomCardiac: the reload shows my seat's hearts cleared; 禁封房间, setCardiac: each reloads the room
        api("api/UserRoomApi/newGiveGift", b.getString("token"), "room_id" to room.id, "gift_id" to 3, "user_id" to me.user_id!!, "number" to 1)
        // B's gift 3 puts 52 on seat 1's hearts first, so the clearing below has something to
        // reset.
        waitFor { room.tv_covers[0].text.toString() == "52" }
        server.roomEvent(rid, "clearRoomCardiac")
        waitFor { room.tv_covers[0].text.toString() == "0" }
        assertEquals("0", room.tv_covers[0].text.toString())
        // A reload is detected by identity: room.bean must be a new object after each event.
        for (type in listOf("禁封房间", "setCardiac")) {
            val held = room.bean
            server.roomEvent(rid, type)
            assertTrue(type, waitFor { room.bean !== held })
        }
        // getAndroidInfo: the app reports its device record, which the server holds
        server.getAndroidInfo(uid)
        // The newest device record for this user in the server's list, or null while none has
        // arrived.
        fun device() = JSON.parseArray(server.devices()).map { it as JSONObject }.lastOrNull { it.getString("user_id") == me.user_id }
        waitFor { device() != null }
        assertEquals(listOf("35", "false"), listOf("androidCode", "isEmulator").map { device()!!.getString(it) })
        // delAllUser: the room is cleared, the user leaves it with the toast
        server.roomEvent(rid, "delAllUser")
        // delAllUser closes the room and shows the ban toast.
        waitFor { room.isFinishing }
        assertTrue(room.isFinishing)
        assertEquals("房间已被封禁", ShadowToast.getTextOfLatestToast())
    }
}
