package com.dalratix.coner.ybxq

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Jobs C1-C11 inside a room. The app's user (A) logs in from the start and opens their own room from the home
 * page; a second user (B) logs in over HTTP and joins over the websocket, as a second phone would. Voice results
 * are what the app told the TRTC stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomJobsTest : AppTestBase() {

    /** The second phone: HTTP calls signed as the app signs them, and the room's websocket. */
    inner class Phone(private val mobile: String) {
        var token = "sapling"
        var id = ""
        val frames = CopyOnWriteArrayList<JSONObject>()
        private var ws: WebSocketClient? = null

        fun post(path: String, vararg params: Pair<String, Any>): JSONObject = api(path, token, *params)

        fun login(): Phone {
            val data = other(mobile)
            token = data.getString("token")
            id = data.getString("user_id")
            return this
        }

        fun enter(roomId: String) {
            post("Api/UserRoomApi/userRoomInfo", "id" to roomId)
            val open = CountDownLatch(1)
            ws = object : WebSocketClient(URI(server.wsUrl() + "?token=" + token)) {
                override fun onOpen(handshake: ServerHandshake?) = open.countDown()
                override fun onMessage(message: String) {
                    frames.add(JSON.parseObject(message))
                }
                override fun onClose(code: Int, reason: String?, remote: Boolean) {}
                override fun onError(ex: Exception?) {}
            }.also { it.connect() }
            open.await(5, TimeUnit.SECONDS)
            ws!!.send(JSONObject(mapOf<String, Any>("type" to "joinGroup", "room_id" to roomId, "token" to token)).toJSONString())
        }

        fun frames(type: String) = frames.filter { it.getString("type") == type }

        /** The room as the server holds it (the app's RoomDetailBean). */
        fun room(roomId: String): JSONObject = post("api/UserRoomApi/showRoomInfo", "id" to roomId).getJSONObject("data")

        fun pit(roomId: String, number: Int): JSONObject =
            room(roomId).getJSONArray("house_pit").map { it as JSONObject }.first { it.getIntValue("pit_number") == number }
    }

    /**
     * One JVM runs every test: the next run of the app starts as a fresh install (its own user logs in) with none of
     * this one's screens on the event bus.
     */
    private var openRoom: RoomActivity? = null

    @After
    fun closeScreens() {
        openRoom?.finish()   // A leaves the room while still signed in
        waitFor(2) { false } // and the answers to the room's last calls arrive while A is signed in
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        com.telvitia.developer.utils.utilcode.SPUtils.getInstance("ssyy").put("token", "")
    }


    private fun id(a: Activity, name: String) = a.resources.getIdentifier(name, "id", a.packageName)
    private fun <T : View> Activity.v(name: String): T = findViewById(id(this, name))
    private fun <T : View> Dialog.v(name: String): T = findViewById(context.resources.getIdentifier(name, "id", context.packageName))
    private fun trtc() = TRTCCloud.sharedInstance(null)

    private fun edit(v: View): EditText {
        if (v is EditText) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) runCatching { return edit(v.getChildAt(i)) }
        error("no EditText in $v")
    }

    /**
     * A logs in as [mobile] and opens their own room from the home page (created on the first tap); Android starts
     * the voice service the room asked for. B, logged in over HTTP, joins it.
     */
    private fun openOwnRoom(mobile: String, second: String, first: (Phone) -> Unit = {}): Pair<RoomActivity, Phone> {
        val home = login(mobile)
        first(Phone(mobile).also { it.token = com.dalratix.coner.ybxq.application.AppInstance.getInstance().token })
        waitFor { home.findViewById<View>(id(home, "joinRoomImage")) != null }
        home.v<View>("joinRoomImage").performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val room = next(home, RoomActivity::class.java).also { openRoom = it }
        shadowOf(room).nextStartedService?.let {
            Robolectric.buildService(VoiceService::class.java, it).create().startCommand(0, 1).get()
        }
        waitFor { room.bean != null && room.chatFragment != null }
        val b = Phone(second).login()
        b.enter(room.id)
        waitFor { b.frames("加入房间").isNotEmpty() }
        settle()
        return room to b
    }

    /** Lays out a list that is not on screen yet and clicks its row [pos]. */
    private fun clickRow(rv: RecyclerView, pos: Int) {
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            layOut(rv)
        }
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the app's click guard pass (500 ms between taps on one listener, read from the clock). */
    private fun pastClickGuard() {
        val t = System.nanoTime()
        advance(600)
        while (System.nanoTime() - t < 600_000_000L) Thread.sleep(10)
    }

    /** Taps a button that the screen shows. */
    private fun tap(v: View) {
        assertEquals(View.VISIBLE, v.visibility)
        v.performClick()
    }

    private fun seatName(room: RoomActivity, number: Int) = room.tv_nicnames[number - 1].text.toString()

    /** A (the owner) taps the empty seat [number] and picks "sit" in the seat menu. */
    private fun sit(room: RoomActivity, number: Int) {
        room.iv_adds[number - 1].performClick()
        val menu = ShadowDialog.getLatestDialog()
        menu.v<View>("tv_shang_mai").performClick()
        waitFor { room.pit == number }
        pastClickGuard()
    }

    @Test
    fun c1_joinVoiceChannelAndLiveFeed() {
        val (room, b) = openOwnRoom("13811000010", "13811000011")
        shot(room, "c1-room")
        // the screen shows the room the server made, the voice engine entered it as a listener
        val held = b.room(room.id)
        assertEquals(held.getJSONObject("house_user").getString("room_name"), room.v<TextView>("roomTitleText").text.toString())
        assertEquals("ID:" + room.id, room.v<TextView>("roomIdText").text.toString())
        assertTrue(waitFor { trtc().isInRoom && trtc().role == TRTCCloudDef.TRTCRoleAudience })
        assertTrue(trtc().isLocalAudio)
        // the live feed: B takes seat 2 on their phone, A's screen shows B there
        assertEquals(1, b.post("Api/UserRoomApi/applyWheat", "id" to room.id, "pit_number" to 2).getIntValue("status"))
        assertTrue(waitFor { seatName(room, 2) == b.room(room.id).getJSONArray("house_pit").getJSONObject(1).getString("nickname") })
        shot(room, "c1-room-b-seated")
    }

    @Test
    fun c2_takeSeatAndStepDown() {
        val (room, b) = openOwnRoom("13811000020", "13811000021")
        sit(room, 3)
        assertEquals(room.bean!!.house_pit!!.first { it.pit_number == 3 }.user_id, b.pit(room.id, 3).getString("user_id"))
        assertTrue(seatName(room, 3).isNotEmpty() && seatName(room, 3) != "3未上")
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, trtc().role)
        assertTrue(waitFor { b.frames("agreeApply").isNotEmpty() })
        shot(room, "c2-seated")
        // step down: own seat, then "down" in my menu
        room.rivs[2].performClick()
        val down = ShadowDialog.getLatestDialog().v<TextView>("tv_mic_up")
        assertEquals("下麦", down.text.toString())
        down.performClick()
        assertTrue(waitFor { room.pit == -1 })
        assertEquals("", b.pit(room.id, 3).getString("user_id"))
        assertEquals("3未上", seatName(room, 3))
        assertEquals(TRTCCloudDef.TRTCRoleAudience, trtc().role)
        assertTrue(b.frames("downWheat").isNotEmpty())
    }

    @Test
    fun c3_micOnOffAndMuteSpeaker() {
        val (room, b) = openOwnRoom("13811000030", "13811000031")
        sit(room, 1)
        val mic = room.v<ImageView>("iv_mic_open")
        assertEquals(View.VISIBLE, mic.visibility)
        assertEquals(100, trtc().audioCaptureVolume)
        mic.performClick()
        assertTrue(waitFor { b.pit(room.id, 1).getIntValue("voice") == 0 && trtc().audioCaptureVolume == 0 })
        assertEquals(1, mic.drawable.level)
        pastClickGuard()
        mic.performClick()
        assertTrue(waitFor { b.pit(room.id, 1).getIntValue("voice") == 1 && trtc().audioCaptureVolume == 100 })
        assertEquals(0, mic.drawable.level)
        // the speaker: the sound box mutes everyone else's audio and back
        val sound = room.v<android.widget.CheckBox>("cb_sound")
        sound.performClick()
        assertTrue(trtc().isAllRemoteAudioMuted)
        sound.performClick()
        assertTrue(!trtc().isAllRemoteAudioMuted)
    }

    @Test
    fun c4_chatOnPublicScreen() {
        val (room, b) = openOwnRoom("13811000040", "13811000041")
        // the lines that the public screen shows: the chat rows' text
        fun texts(): List<String> {
            val rv = room.chatFragment!!.requireView().findViewById<RecyclerView>(id(room, "recyclerView"))
            layOut(rv)
            return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id(room, "messageText")) }
                .filter { it.isShown }.map { it.text.toString() }
        }
        // the harmless mistake: an empty line is not sent
        room.v<View>("sendMessageBtn").performClick()
        val input = ShadowDialog.getLatestDialog()
        input.v<View>("tv_send").performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "请输入内容" })
        input.v<EditText>("et_content").setText("大家好")
        input.v<View>("tv_send").performClick()
        assertTrue(waitFor { b.frames("IMRoomMessage").any { it.getJSONObject("message").getString("msgText") == "大家好" } })
        assertTrue(waitFor { texts().contains("大家好") })
        // B's line reaches A's screen
        b.post("api/UserRoomApi/sendIMTextMessage", "text" to "欢迎欢迎")
        assertTrue(waitFor { texts().contains("欢迎欢迎") })
        shot(room, "c4-chat")
    }

    @Test
    fun c5_emojiSmashMicAndMicOrderFaces() {
        val (room, b) = openOwnRoom("13811000050", "13811000051")
        sit(room, 2)
        fun face(pos: Int) {
            room.v<View>("iv_face").performClick()
            val dialog = room.dialogEmoji!!
            waitFor { lists(dialog.window!!.decorView).isNotEmpty() }
            clickRow(lists(dialog.window!!.decorView).first(), pos)
            pastClickGuard()
        }
        face(0)   // 微笑
        assertTrue(waitFor { b.frames("send_face").any { it.getJSONObject("message").getIntValue("type") == 0 } })
        assertEquals(View.VISIBLE, room.svgas[1].visibility)
        face(3)   // 麦序: a number 1-6
        assertTrue(waitFor { b.frames("send_face").any { it.getJSONObject("message").getIntValue("type") == 1 } })
        face(4)   // 砸麦位: three numbers
        assertTrue(waitFor { b.frames("send_face").any { it.getJSONObject("message").getIntValue("type") == 2 } })
        val smash = b.frames("send_face").last().getJSONObject("message")
        assertEquals(3, smash.getString("random_num").split(",").size)
        assertEquals(2, smash.getIntValue("pit"))
    }

    @Test
    fun c6_sendGiftBalanceAndCharm() {
        val (room, b) = openOwnRoom("13811000060", "13811000061")
        b.post("Api/UserRoomApi/applyWheat", "id" to room.id, "pit_number" to 4)
        waitFor { seatName(room, 4) != "4未上" }
        var last: Any? = null
        fun panel(): DialogFragment {
            room.v<View>("sendGiftBtn").performClick()
            val fm = room.supportFragmentManager
            waitFor { fm.findFragmentByTag("giveGiftFragment").let { it != null && it !== last && it.view != null } }
            return (fm.findFragmentByTag("giveGiftFragment") as DialogFragment).also { last = it }
        }
        fun gifts(view: View) = lists(view).firstOrNull { it.adapter is com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftAdapter }
        fun give(panel: DialogFragment, giftPos: Int) {
            val view = panel.requireView()
            view.findViewById<View>(id(room, "allBtn")).performClick()
            assertTrue(waitFor { (gifts(view)?.adapter?.itemCount ?: 0) > giftPos })
            clickRow(gifts(view)!!, giftPos)
            view.findViewById<View>(id(room, "giveBtn")).performClick()
        }
        var open = panel()
        assertTrue(waitFor { open.requireView().findViewById<TextView>(id(room, "diamondText")).text.toString() == "1000" })
        give(open, 4)   // 城堡, 520
        assertTrue(waitFor { b.pit(room.id, 4).getLongValue("xin_dong") == 520L })
        assertTrue(waitFor { room.tv_covers[3].text.toString() == "520" })
        assertTrue(b.frames("giveGift").isNotEmpty())
        shot(room, "c6-gift")
        // too small a balance: 480 left, a 1314 car is refused and nothing moves
        pastClickGuard()
        open = panel()
        assertTrue(waitFor { open.requireView().findViewById<TextView>(id(room, "diamondText")).text.toString() == "480" })
        give(open, 5)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "余额不足，请充值" })
        assertEquals(520L, b.pit(room.id, 4).getLongValue("xin_dong"))
    }

    /** A taps B's seat [number]: B's card, as the room's owner sees it. */
    private fun card(room: RoomActivity, number: Int): Dialog {
        pastClickGuard()
        val before = ShadowDialog.getLatestDialog()
        room.rivs[number - 1].performClick()
        waitFor { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** B's card, then its "more" button: the owner's menu for B. */
    private fun adminMenu(room: RoomActivity, number: Int): Dialog {
        val card = card(room, number)
        card.v<View>("moreBtn").performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun seatB(room: RoomActivity, b: Phone, number: Int) {
        settle()
        b.post("Api/UserRoomApi/applyWheat", "id" to room.id, "pit_number" to number)
        assertTrue(waitFor { room.bean?.house_pit?.any { it.pit_number == number && it.user_id == b.id } == true })
    }

    @Test
    fun c7_sendDiamondsWithPayPassword() {
        val (room, b) = openOwnRoom("13811000070", "13811000071") { a ->
            a.post("Api/PublicApi/smsCode", "mobile" to "13811000070", "type" to 5)
            a.post("Api/UserApi/setPayPwd", "code" to server.smsCode("13811000070")!!, "pay_pwd" to "123456", "c_pay_pwd" to "123456")
        }
        seatB(room, b, 5)
        val send = adminMenu(room, 5).let { tap(it.v("giveDiamondBtn")); ShadowDialog.getLatestDialog() }
        fun diamonds(p: Phone) = p.post("Api/UserApi/getUserAmount").getJSONObject("data").getLongValue("diamond")
        send.v<EditText>("diamondEdit").setText("100")
        assertTrue(waitFor { send.v<TextView>("tipText").text.toString() == "赠送扣除105钻" })
        fun pay(pwd: String) {
            send.v<View>("giveBtn").performClick()
            val pwdDialog = ShadowDialog.getLatestDialog()
            assertTrue("pay password asked (${ShadowToast.getTextOfLatestToast()}, ${pwdDialog.javaClass})", pwdDialog !== send)
            edit(pwdDialog.v<View>("pswView")).setText(pwd)
            pwdDialog.v<View>("btn_submit").performClick()
        }
        // the harmless mistake: a wrong pay password moves nothing
        pay("654321")
        waitFor(2) { false }
        assertEquals(1000L, diamonds(b))
        pastClickGuard()
        pay("123456")
        assertTrue(waitFor { diamonds(b) == 1100L })
        assertTrue(waitFor { !send.isShowing })
    }

    @Test
    fun c8_userCardFollowChatGiftPage() {
        val (room, b) = openOwnRoom("13811000080", "13811000081")
        seatB(room, b, 6)
        fun fans() = b.post("Api/UserRoomApi/roomUerInfo", "id" to room.id, "user_id" to b.id).getJSONObject("data").getIntValue("fans")
        var card = card(room, 6)
        assertEquals(b.room(room.id).getJSONArray("house_pit").getJSONObject(5).getString("nickname"),
            card.v<TextView>("nickNameText").text.toString())
        shot(room, "c8-card", card)
        card.v<View>("followBtn").performClick()
        assertTrue(waitFor { fans() == 1 })
        // chat: the conversation with B
        card = card(room, 6)
        card.v<View>("privateLetterBtn").performClick()
        val chat = shadowOf(room).nextStartedActivity
        assertEquals(com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.getStringExtra("conversationId")!!.contains(b.id))
        // their page
        card = card(room, 6)
        card.v<View>("personalBtn").performClick()
        val page = shadowOf(room).nextStartedActivity
        assertEquals(b.id, page.getStringExtra("user_id"))
        // a gift: the panel opens with B's seat chosen
        card = card(room, 6)
        card.v<View>("giveGiftBtn").performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("giveGiftFragment")?.view != null }
        val view = (room.supportFragmentManager.findFragmentByTag("giveGiftFragment") as DialogFragment).requireView()
        waitFor { lists(view).any { it.adapter is com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftAdapter } }
        clickRow(lists(view).first { it.adapter is com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftAdapter }, 1)
        view.findViewById<View>(id(room, "giveBtn")).performClick()
        assertTrue(waitFor { b.pit(room.id, 6).getLongValue("xin_dong") == 10L })
    }

    @Test
    fun c9_moderateUser() {
        val (room, b) = openOwnRoom("13811000090", "13811000091")
        seatB(room, b, 7)
        // mute B's mic: the seat shows the muted mic to everyone
        tap(adminMenu(room, 7).v("banMicBtn"))
        assertTrue(waitFor { b.pit(room.id, 7).getIntValue("shutup") == 1 })
        assertTrue(waitFor { room.iv_mics[6].visibility == View.VISIBLE })
        assertTrue(b.frames("shutup").isNotEmpty())
        // clear B's charm (after a gift from a third phone), confirmed in a second dialog
        val c = Phone("13811000092").login()
        c.enter(room.id)
        c.post("api/UserRoomApi/newGiveGift", "room_id" to room.id, "gift_id" to 3, "number" to 1, "user_id" to b.id)
        assertTrue(waitFor { room.tv_covers[6].text.toString() == "52" })
        tap(adminMenu(room, 7).v("clearCharmBtn"))
        ShadowDialog.getLatestDialog().v<View>("dialogPositiveLayout").performClick()
        assertTrue(waitFor { b.pit(room.id, 7).getLongValue("xin_dong") == 0L && room.tv_covers[6].text.toString() == "0" })
        // pull B down
        tap(adminMenu(room, 7).v("downPitBtn"))
        assertTrue(waitFor { b.pit(room.id, 7).getString("user_id") == "" && seatName(room, 7) == "7未上" })
        // lock the seat B sits on: B is off it and may not sit there again
        seatB(room, b, 8)
        tap(adminMenu(room, 8).v("banPitBtn"))
        assertTrue(waitFor { b.pit(room.id, 8).getIntValue("prohibit") == 0 })
        assertEquals(0, b.post("Api/UserRoomApi/applyWheat", "id" to room.id, "pit_number" to 8).getIntValue("status"))
        // report: the report screen for B
        seatB(room, b, 7)
        tap(adminMenu(room, 7).v("reportBtns"))
        assertEquals(b.id, shadowOf(room).nextStartedActivity.getStringExtra("user_id"))
        // blacklist: B is put out of the room and may not come back
        tap(adminMenu(room, 7).v("blackBtn"))
        assertTrue(waitFor { b.frames("kickOutRoom").isNotEmpty() })
        val verify = b.post("api/UserRoomApi/joinVerify", "id" to room.id).getJSONObject("data")
        assertEquals(-1, verify.getIntValue("seal_time"))
        assertTrue(waitFor { seatName(room, 7) == "7未上" })
        // the room's user list, 黑名单 tab: B is listed there, and removing B takes B off the room's list
        val users = Robolectric.buildActivity(com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity::class.java,
            android.content.Intent().putExtra("id", room.id).putExtra("role", 1).putExtra("index", 3)).setup().get()
        val black = users.supportFragmentManager.fragments
            .filterIsInstance<com.dalratix.coner.ybxq.ui.page0.room.userlist.bannedlist.BannedListFragment>().first().requireView()
            .findViewById<RecyclerView>(id(users, "rv"))
        assertTrue(waitFor { (black.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 })
        layOut(black)
        black.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id(users, "btn_remove")).performClick()
        assertTrue(waitFor { b.post("Api/UserRoomApi/roomForbidList", "id" to room.id).getJSONArray("data").isEmpty() })
    }

    @Test
    fun c10_manageEmptySeat() {
        val (room, b) = openOwnRoom("13811000100", "13811000101")
        fun menu(number: Int): Dialog {
            pastClickGuard()
            room.iv_adds[number - 1].performClick()
            return ShadowDialog.getLatestDialog()
        }
        // lock seat 6: B may not take it
        menu(6).v<View>("tv_feng").performClick()
        assertTrue(waitFor { b.pit(room.id, 6).getIntValue("prohibit") == 0 })
        assertEquals(0, b.post("Api/UserRoomApi/applyWheat", "id" to room.id, "pit_number" to 6).getIntValue("status"))
        assertTrue(waitFor { room.bean!!.house_pit!!.first { it.pit_number == 6 }.prohibit == 0 })
        assertEquals("解封麦位", menu(6).v<TextView>("tv_feng").text.toString())
        // mute seat 5
        menu(5).v<View>("tv_jin_mai").performClick()
        assertTrue(waitFor { b.pit(room.id, 5).getIntValue("shutup") == 1 })
        // invite B to seat 4 from the room's online list
        menu(4).v<View>("tv_hang_mai_bao").performClick()
        val request = shadowOf(room).nextStartedActivityForResult
        val online = Robolectric.buildActivity(com.dalratix.coner.ybxq.ui.page0.room.onlineuser.OnlineUserActivity::class.java, request.intent).setup().get()
        val list = online.v<RecyclerView>("rv")
        assertTrue(waitFor { list.adapter!!.itemCount == 1 })
        loadMore(online.v("srl"))   // the list is one page long: pulling up adds no row
        assertTrue(!waitFor(2) { list.adapter!!.itemCount != 1 })
        clickRow(list, 0)
        shadowOf(room).receiveResult(request.intent, shadowOf(online).resultCode, shadowOf(online).resultIntent)
        assertTrue(waitFor { b.pit(room.id, 4).getString("user_id") == b.id })
        assertTrue(waitFor { seatName(room, 4) != "4未上" })
        // B's charm stays on seat 4 after B steps down; A clears it from the empty seat's menu
        Phone("13811000102").login().apply { enter(room.id) }
            .post("api/UserRoomApi/newGiveGift", "room_id" to room.id, "gift_id" to 2, "number" to 1, "user_id" to b.id)
        b.post("Api/UserRoomApi/downWheat", "id" to room.id)
        assertTrue(waitFor { seatName(room, 4) == "4未上" })
        assertEquals(10L, b.pit(room.id, 4).getLongValue("xin_dong"))
        menu(4).v<View>("tv_clear_xin_dong").performClick()
        ShadowDialog.getLatestDialog().v<View>("dialogPositiveLayout").performClick()
        assertTrue(waitFor { b.pit(room.id, 4).getLongValue("xin_dong") == 0L })
    }

    /** The device's music, as its media store lists it: two short files that the run writes. */
    class DeviceMusic : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): android.database.Cursor {
            val cursor = android.database.MatrixCursor(arrayOf("_id", "_data", "title", "artist", "duration"))
            val dir = java.io.File(System.getProperty("java.io.tmpdir"), "device-music").apply { mkdirs() }
            listOf("晨曲", "晚风").forEachIndexed { i, title ->
                val f = java.io.File(dir, "song$i.wav")
                if (!f.isFile) f.writeBytes(ByteArray(44 + 8000) { 0 })
                cursor.addRow(arrayOf<Any>(i + 1, f.path, title, "歌手", 60_000 + i * 1000))
            }
            return cursor
        }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun c11_backgroundMusicOnMic() {
        Robolectric.setupContentProvider(DeviceMusic::class.java, "media")
        val (room, _) = openOwnRoom("13811000110", "13811000111")
        sit(room, 2)
        room.v<View>("iv_music").performClick()
        val dialog = room.dialogMusic!!
        waitFor { lists(dialog.window!!.decorView).isNotEmpty() }
        val sounds = lists(dialog.window!!.decorView).first()
        clickRow(sounds, 0)   // 掌声: the voice engine plays the effect
        assertTrue(trtc().playedEffects.last().endsWith("sound/applause.wav"))
        pastClickGuard()
        room.v<View>("iv_music").performClick()
        clickRow(sounds, sounds.adapter!!.itemCount - 1)   // 播放器
        val soundIntent = shadowOf(room).nextStartedActivityForResult.intent
        val soundScreen = Robolectric.buildActivity(com.dalratix.coner.ybxq.ui.page0.room.sound.SoundActivity::class.java, soundIntent).setup()
        val sound = soundScreen.get()
        // the harmless mistake: nothing added yet, nothing to play
        sound.v<View>("iv_play").performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "暂无本地音乐" })
        // add both of the device's songs to the list
        sound.v<View>("addBtn").performClick()
        val add = next(sound, com.dalratix.coner.ybxq.ui.page0.room.sound.addsound.AddSoundActivity::class.java)
        val found = add.v<RecyclerView>("rv")
        assertTrue(waitFor { found.adapter!!.itemCount == 2 })
        clickRow(found, 0)
        pastClickGuard()
        clickRow(found, 1)
        add.finish()
        soundScreen.pause().resume()
        val songs = sound.v<RecyclerView>("rv")
        assertTrue(waitFor { songs.adapter!!.itemCount == 2 })
        // play the second: the voice engine plays that file
        clickRow(songs, 1)
        assertTrue(waitFor { trtc().isBGMPlaying })
        assertEquals(1, com.dalratix.coner.ybxq.application.AppInstance.getInstance().musicPosition)
        assertEquals("晚风", sound.v<TextView>("tv_music_title").text.toString())
        sound.v<android.widget.SeekBar>("asb").progress = 40
        assertEquals(40, trtc().bgmVolume)
        // pause, then step down from the seat: the music stops
        pastClickGuard()
        sound.v<View>("iv_play").performClick()
        assertTrue(!trtc().isBGMPlaying)
        pastClickGuard()
        sound.v<View>("iv_play").performClick()
        assertTrue(trtc().isBGMPlaying)
        room.rivs[1].performClick()
        ShadowDialog.getLatestDialog().v<View>("tv_mic_up").performClick()
        assertTrue(waitFor { room.pit == -1 })
        assertTrue(!trtc().isBGMPlaying)
    }
}
