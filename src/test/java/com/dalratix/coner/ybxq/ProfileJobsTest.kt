/*
 * Runs the profile jobs from the Mine tab of HomeActivity. Each test first shapes the server
 * through other() and api(), with users, follows, rooms, gifts and purchases, then logs in with
 * login() and walks screens with fromMine() and next(). It checks both what the lists and fields
 * show and what the server returns afterwards. freshInstall wipes the saved login before each
 * test, so every test logs in as its own user. Row contents come from BaseQuickAdapter data, or
 * from view holders that exist only after lay() lays out the window, and a few checks read private
 * fields of screens by reflection.
 */
package com.dalratix.coner.ybxq

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page2.MineNewFragment
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.dalratix.coner.ybxq.widget.PhoneCode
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
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity
import com.dalratix.coner.ybxq.ui.page2.DriverActivity
import com.dalratix.coner.ybxq.ui.page2.collectroom.CollectRoomActivity
import com.dalratix.coner.ybxq.ui.page2.contactofficial.ContactOfficialActivity
import com.dalratix.coner.ybxq.ui.page2.dress.DressActivity
import com.dalratix.coner.ybxq.ui.page2.dress.DriverFragment
import com.dalratix.coner.ybxq.ui.page2.dress.HeadwearFragment
import com.dalratix.coner.ybxq.ui.page2.dress.ShopDriverFragment
import com.dalratix.coner.ybxq.ui.page2.dress.ShopHeadwearFragment
import com.dalratix.coner.ybxq.ui.page2.fans.FansActivity
import com.dalratix.coner.ybxq.ui.page2.focus.FocusActivity
import com.dalratix.coner.ybxq.ui.page2.mygift.MyGiftActivity
import com.dalratix.coner.ybxq.ui.page2.mygift.receiveandgive.ReceiveAndGiveGiftFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import java.net.URL

/** Jobs F1-F11 (profile), each run from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest : AppTestBase() {

    /** Each job starts as a fresh install: the stored token and consent of the last test's user are dropped. */
    @org.junit.Before
    fun freshInstall() {
        // Clears the "ssyy" preferences file synchronously before the app is started.
        org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("ssyy", 0).edit().clear().commit()
        // The SPUtils instance for the same file has its token overwritten as well, so a value
        // held in that instance cannot carry over from the previous test.
        com.telvitia.developer.utils.utilcode.SPUtils.getInstance("ssyy").put("token", "")
    }

    /** Taps [id] on the Mine page and opens the screen it starts. */
    private fun <T : Activity> fromMine(home: HomeActivity, id: Int, type: Class<T>): T {
        // Lets pending work on the Mine page run before the tap; mine() clicks the tab again each
        // time, so fromMine also works after other screens were opened.
        advance(600)
        mine(home).requireView().findViewById<View>(id).performClick()
        return next(home, type)
    }

    private fun lay(a: Activity) = layOut(a.window.decorView)

    /**
     * Throws ClassCastException if the list's adapter is not a BaseQuickAdapter.
     */
    private fun data(rv: RecyclerView): List<*> = (rv.adapter as BaseQuickAdapter<*, *>).data

    /** The row view [id] at [pos] of a list on [a], laid out as the screen draws it. */
    private fun row(a: Activity, rv: RecyclerView, pos: Int, id: Int): View {
        lay(a)
        // Holders exist only after layout, hence lay() first. The item view itself is returned
        // when it already carries [id], as rows whose root is llItem do.
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView.let { if (it.id == id) it else it.findViewById(id) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Returns "" when no toast has been shown, so comparisons never meet null.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString() ?: ""

    private fun myToken(): String = AppInstance.getInstance().token

    /**
     * Pre-order list of the view and all its descendants, used to find views in dialogs without
     * knowing their ids.
     */
    private fun allViews(v: View): List<View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    /** The Mine page, after a tap on the fourth tab ("我的"). */
    private fun mine(home: HomeActivity): MineNewFragment {
        // Child 3 of the tab bar is tapped on every call; the fragment is then looked up among the
        // activity's top-level fragments.
        home.findViewById<android.view.ViewGroup>(R.id.mTabbar).getChildAt(3).performClick()
        return (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MineNewFragment>().first()
    }

    /** The page of the one user listed in my follow or fans list ([listId] on the Mine page), tapped there. */
    private fun pageFromList(home: HomeActivity, listId: Int, type: Class<out Activity>): PersonalPageActivity {
        val list = fromMine(home, listId, type)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // Exactly one row is required, so the one tapped is the user the test set up.
        assertTrue(waitFor { data(rv).size == 1 })
        // row() is called only to lay out the list so the holder at position 0 exists; its whole
        // item view is then clicked.
        row(list, rv, 0, R.id.tvNickName); rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return next(list, PersonalPageActivity::class.java)
    }

    @Test
    fun f1_minePageShowsMySummaryCountsBannerAndFirstChargeOffer() {
        // other() gives the account's user id before the app logs in, so two other accounts can
        // follow it first.
        val myId = other("13800000101").getString("user_id")
        for (fan in listOf("13900000101", "13900000102"))
            api("Api/UserRoomApi/followRoomUser", other(fan).getString("token"), "user_id" to myId, "type" to 1)
        val home = login("13800000101")
        val view = mine(home).requireView()
        assertTrue(waitFor { view.findViewById<TextView>(R.id.fansText).text == "2" })
        assertEquals("用户$myId", text(view, R.id.nameText))
        assertEquals("ID:$myId", text(view, R.id.idText))
        // Nobody was followed, so the follow count shows 0 while fans shows 2.
        assertEquals("0", text(view, R.id.followText))
        assertTrue(waitFor { view.findViewById<View>(R.id.banner).visibility == View.VISIBLE })
        assertTrue(waitFor { view.findViewById<View>(R.id.littleAdvertImage).visibility == View.VISIBLE })
        shot(home, "f1-mine")
    }

    /** The view on the latest dialog whose text is [label]. */
    private fun dialogButton(label: String): View =
        allViews(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? TextView)?.text?.toString() == label }

    /** F4: edit my profile: album and avatar uploaded, nickname, sex, birthday, signature; an empty nickname is left out. */
    @Test
    fun f4_editMyProfileWithUploadedPictures() {
        val home = login("13800000104")
        val page = fromMine(home, R.id.personalText, PersonalPageActivity::class.java)
        page.findViewById<View>(R.id.editBtn).performClick()
        val edit = next(page, com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo.EditInfoActivity::class.java)
        val nick = edit.findViewById<EditText>(R.id.nickEdit)
        // The nickname field is filled once the current profile loads, which is the default name
        // made from the user id.
        assertTrue(waitFor { nick.text.toString() == "用户" + AppInstance.getInstance().user.user_id })
        val album = edit.findViewById<RecyclerView>(R.id.recyclerView)
        lay(edit)
        (album.adapter as BaseQuickAdapter<*, *>).footerLayout!!.getChildAt(0).performClick()
        pickPictures(edit, 2)
        assertTrue(waitFor { data(album).size == 2 })
        advance(1000) // the picker ignores a second request within its double-tap window
        edit.findViewById<View>(R.id.headLayout).performClick()
        pickPictures(edit, 1)
        // The uploaded avatar URL is read from the private HeadPictureUrl field, as a non-empty
        // value there means the upload finished.
        val head = edit.javaClass.getDeclaredField("HeadPictureUrl").apply { isAccessible = true }
        assertTrue(waitFor { (head.get(edit) as String).isNotEmpty() })
        nick.setText("新名字")
        edit.findViewById<EditText>(R.id.signatureText).setText("今天好心情")
        edit.findViewById<View>(R.id.sexLayout).performClick()
        dialogButton("女").performClick()
        edit.findViewById<View>(R.id.birthLayout).performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // DatePickerDialog months count from zero, so month 4 gives the 05 in the text checked
        // below.
        picker.updateDate(2000, 4, 20)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        advance(0) // the dialog posts its button click to the main looper
        assertEquals("2000-05-20", text(edit.window.decorView, R.id.birthText))
        edit.findViewById<View>(R.id.saveBtn).performClick()
        fun info() = api("Api/UserApi/getLeftUserInfo", myToken()).getJSONObject("data")
        assertTrue(waitFor { info().getString("nickname") == "新名字" })
        val me = info()
        assertEquals("今天好心情", me.getString("signature"))
        // The choice tapped in the sex dialog is stored by the server as "2".
        assertEquals("2", me.getString("sex"))
        assertEquals("2000-05-20", me.getString("birthday"))
        assertEquals(head.get(edit), me.getString("head_picture"))
        // Uploaded avatars live under OSS_FILES plus "android_images/"; f3's report picture is
        // expected under OSS_MEDIA instead.
        assertTrue(me.getString("head_picture").startsWith(com.dalratix.coner.ybxq.net.Constants.OSS_FILES + "android_images/"))
        val photos = me.getJSONArray("user_photo").map { (it as JSONObject).getString("photo_path") }
        assertEquals(2, photos.size)
        // Bytes 1 to 3 of a PNG signature spell PNG in ASCII, so each stored URL must serve the
        // picture that was actually uploaded.
        for (u in photos + me.getString("head_picture")) {
            val bytes = URL(u).openStream().use { it.readBytes() }
            assertEquals("PNG", String(bytes, 1, 3, Charsets.US_ASCII))
        }
        // the harmless mistake: an empty nickname is left out; the name stays
        nick.setText("")
        edit.findViewById<EditText>(R.id.signatureText).setText("换个签名")
        edit.findViewById<View>(R.id.saveBtn).performClick()
        // Waiting for the new signature first shows that the second save reached the server before
        // the nickname is checked.
        assertTrue(waitFor { info().getString("signature") == "换个签名" })
        assertEquals("新名字", info().getString("nickname"))
        shot(edit, "f4-edit")
        // my page, opened again, shows the age that the birthday gives today
        val age = java.time.Period.between(java.time.LocalDate.of(2000, 5, 20), java.time.LocalDate.now()).years.toString()
        // The page is opened again from Mine so it reloads the saved birthday.
        val again = fromMine(home, R.id.personalText, PersonalPageActivity::class.java)
        assertTrue(waitFor { text(again.window.decorView, R.id.ageText) == age })
    }

    /** F5: whom I follow and my fans, from the Mine page's counts. */
    @Test
    fun f5_followListAndFansList() {
        val me = other("13800000105")
        val a = other("13900000501"); val b = other("13900000502"); val c = other("13900000503")
        // The logged-in user follows a, then b, and c follows the logged-in user; the list below
        // shows b before a, so the newer follow comes first.
        for (u in listOf(a, b)) api("Api/UserRoomApi/followRoomUser", me.getString("token"), "user_id" to u.getString("user_id"), "type" to 1)
        api("Api/UserRoomApi/followRoomUser", c.getString("token"), "user_id" to me.getString("user_id"), "type" to 1)
        val home = login("13800000105")
        assertTrue(waitFor { text(mine(home).requireView(), R.id.followText) == "2" })
        val focus = fromMine(home, R.id.followText, FocusActivity::class.java)
        val rv = focus.findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { data(rv).size == 2 })
        assertEquals(b.getString("nickname"), (row(focus, rv, 0, R.id.tvNickName) as TextView).text.toString())
        assertEquals(a.getString("nickname"), (row(focus, rv, 1, R.id.tvNickName) as TextView).text.toString())
        shot(focus, "f5-focus")
        val fans = fromMine(home, R.id.fansText, FansActivity::class.java)
        val fansRv = fans.findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { data(fansRv).size == 1 })
        assertEquals(c.getString("nickname"), (row(fans, fansRv, 0, R.id.tvNickName) as TextView).text.toString())
    }

    /** F2: a user's page (reached from my follow list): info, photos, gift wall, cars; into the room they are in. */
    @Test
    fun f2_personalPageShowsTheUserAndJoinsTheirRoom() {
        val me = other("13800000102")
        val b = other("13900000201"); val c = other("13900000202")
        val bt = b.getString("token"); val ct = c.getString("token")
        // Sets b's nickname, signature and two photo paths, which the page below must show,
        // including a photo list of 2.
        api("Api/UserCenterApi/perfectionUserData", bt, "nickname" to "小北", "signature" to "爱唱歌", "user_photo" to "img/p1.png,img/p2.png")
        // Buys goods of type 1, the type the car list reads in f8, so b's car list holds one
        // entry.
        api("Api/Shopping/buyGoods", bt, "type" to 1, "goods_id" to 101, "number" to 1)
        // c creates a room and both c and b are tied to it through keep, which lets the join
        // button below lead into a room.
        val room = api("Api/UserRoomApi/addUserRoom", ct).get("data").toString()
        api("Api/UserRoomApi/keep", ct, "id" to room); api("Api/UserRoomApi/keep", bt, "id" to room)
        // Two different gift ids are given, so the gift wall is expected to hold 2 entries, one
        // per gift and not one per unit.
        api("api/UserRoomApi/newGiveGift", ct, "room_id" to room, "user_id" to b.getString("user_id"), "gift_id" to 2, "number" to 3)
        api("api/UserRoomApi/newGiveGift", ct, "room_id" to room, "user_id" to b.getString("user_id"), "gift_id" to 3, "number" to 1)
        api("Api/UserRoomApi/followRoomUser", me.getString("token"), "user_id" to b.getString("user_id"), "type" to 1)
        val home = login("13800000102")
        val page = pageFromList(home, R.id.followText, FocusActivity::class.java)
        assertTrue(waitFor { page.findViewById<TextView>(R.id.nickNameText).text == "小北" })
        assertEquals("爱唱歌", text(page.window.decorView, R.id.signatureText))
        assertEquals("热聊中", text(page.window.decorView, R.id.labelText))
        assertTrue(waitFor { page.findViewById<RecyclerView>(R.id.photoRecycler).adapter?.itemCount == 2 })
        assertTrue(waitFor { page.findViewById<RecyclerView>(R.id.giftRecycler).adapter?.itemCount == 2 })
        assertTrue(waitFor { page.findViewById<RecyclerView>(R.id.driverRecycler).adapter?.itemCount == 1 })
        shot(page, "f2-personal")
        page.findViewById<View>(R.id.joinRoomBtn).performClick()
        // Only the request to start RoomActivity is checked; the room itself is never opened.
        assertTrue(waitFor { shadowOf(page).peekNextStartedActivity()?.component?.className == RoomActivity::class.java.name })
    }

    /** F3: follow and unfollow a user from their page (reached from my fans list). */
    @Test
    fun f3_followAndUnfollowFromThePage() {
        val me = other("13800000103")
        val b = other("13900000301")
        val bt = b.getString("token")
        // b following the logged-in user puts b in the logged-in user's fans list, which is the
        // way to b's page.
        api("Api/UserRoomApi/followRoomUser", bt, "user_id" to me.getString("user_id"), "type" to 1)
        val home = login("13800000103")
        val page = pageFromList(home, R.id.fansText, FansActivity::class.java)
        assertTrue(waitFor { page.findViewById<TextView>(R.id.nickNameText).text == b.getString("nickname") })
        // Opens the more menu again each time, so the follow item's label is read fresh.
        fun menu(id: Int): TextView {
            page.findViewById<View>(R.id.moreBtn).performClick()
            return ShadowDialog.getLatestDialog().findViewById(id)
        }
        // b's fans list, fetched with b's token, has one row exactly while the logged-in user
        // follows b.
        fun bFans() = api("api/UserCenterApi/fansList", bt, "page" to 1).getJSONArray("data").size
        advance(1000) // the page's own loads land first: a late one would reset is_follow
        val follow = menu(R.id.tv_guanzhu)
        assertEquals("关注TA", follow.text.toString())
        follow.performClick()
        assertTrue(waitFor { bFans() == 1 })
        // The page's private is_follow must reach 1 before the menu is reopened, as its label
        // follows that field.
        val followed = page.javaClass.getDeclaredField("is_follow").apply { isAccessible = true }
        assertTrue(waitFor { followed.get(page) == 1 })
        val unfollow = menu(R.id.tv_guanzhu)
        assertEquals("取消关注", unfollow.text.toString())
        unfollow.performClick()
        assertTrue(waitFor { bFans() == 0 })
    }

    /** F3: report a user from their page, with a picture uploaded as the proof. */
    @Test
    fun f3_reportWithAPicture() {
        val me = other("13800000113")
        val b = other("13900000311")
        api("Api/UserRoomApi/followRoomUser", b.getString("token"), "user_id" to me.getString("user_id"), "type" to 1)
        val home = login("13800000113")
        val page = pageFromList(home, R.id.fansText, FansActivity::class.java)
        assertTrue(waitFor { page.findViewById<TextView>(R.id.nickNameText).text == b.getString("nickname") })
        page.findViewById<View>(R.id.moreBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report_user).performClick()
        val report = next(page, com.dalratix.coner.ybxq.ui.page2.report.ReportActivity::class.java)
        report.findViewById<View>(R.id.iv_upload).performClick()
        pickPictures(report, 1)
        // The report screen's image field holds the uploaded picture URL; it is non-empty once the
        // upload has finished.
        assertTrue(waitFor { report.image.isNotEmpty() })
        val radio = report.findViewById<android.widget.RadioButton>(R.id.radio2)
        radio.performClick()
        report.findViewById<EditText>(R.id.et).setText("骂人")
        report.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(waitFor { report.isFinishing })
        // The first stored report must name b, carry the remark and hold the uploaded picture.
        val held = JSON.parseArray(server.reports()).getJSONObject(0)
        assertEquals(b.getString("user_id"), held.getString("user_id"))
        // The remark is the chosen radio button's label in 【】 followed by the typed text.
        assertEquals("【${radio.text}】骂人", held.getString("remark"))
        assertEquals(report.image, held.getString("picture"))
        assertTrue(held.getString("picture").startsWith(com.dalratix.coner.ybxq.net.Constants.OSS_MEDIA + "android_images/"))
        val bytes = URL(held.getString("picture")).openStream().use { it.readBytes() }
        assertEquals("PNG", String(bytes, 1, 3, Charsets.US_ASCII))
    }

    /** F6: my collected rooms, and un-collecting one. */
    @Test
    fun f6_collectedRoomsAndUncollect() {
        val me = other("13800000106").getString("token")
        // Two other users each create a room, and the logged-in user collects both.
        val rooms = listOf("13900000601", "13900000602").map { api("Api/UserRoomApi/addUserRoom", other(it).getString("token")).get("data").toString() }
        for (r in rooms) api("api/UserApi/collectRoom", me, "room_id" to r)
        val home = login("13800000106")
        val screen = fromMine(home, R.id.collectLayout, CollectRoomActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { data(rv).size == 2 })
        val button = row(screen, rv, 0, R.id.itemLeftTv) as TextView
        assertEquals("取消收藏", button.text.toString())
        button.performClick()
        fun collected() = api("api/UserApi/collectRoomList", myToken(), "page" to 1).getJSONArray("data").map { (it as JSONObject).getString("id") }
        // Only rooms[0] stays collected after tapping row 0, so row 0 is the room collected last;
        // the row remains in the list with its label switched.
        assertTrue(waitFor { collected() == listOf(rooms[0]) })
        assertTrue(waitFor { (row(screen, rv, 0, R.id.itemLeftTv) as TextView).text == "收藏" })
        shot(screen, "f6-collect")
    }

    /** F7: my gifts, received and given. */
    @Test
    fun f7_myGiftsReceivedAndGiven() {
        val me = other("13800000107")
        val b = other("13900000701")
        val room = api("Api/UserRoomApi/addUserRoom", b.getString("token")).get("data").toString()
        // b gives two kinds of gift to the logged-in user, who gives b one kind, so received has 2
        // rows and given has 1.
        api("api/UserRoomApi/newGiveGift", b.getString("token"), "room_id" to room, "user_id" to me.getString("user_id"), "gift_id" to 1, "number" to 5)
        api("api/UserRoomApi/newGiveGift", b.getString("token"), "room_id" to room, "user_id" to me.getString("user_id"), "gift_id" to 4, "number" to 1)
        api("api/UserRoomApi/newGiveGift", me.getString("token"), "room_id" to room, "user_id" to b.getString("user_id"), "gift_id" to 2, "number" to 2)
        val home = login("13800000107")
        val screen = fromMine(home, R.id.giftLayout, MyGiftActivity::class.java)
        val lists = (screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ReceiveAndGiveGiftFragment>()
        val received = lists[0].requireView().findViewById<RecyclerView>(R.id.rv)
        val given = lists[1].requireView().findViewById<RecyclerView>(R.id.rv)
        assertTrue(waitFor { data(received).size == 2 && data(given).size == 1 })
        // Row 0 of received shows a count of 1, the count of the gift given last, so the newest
        // gift comes first.
        assertEquals("麦克风 x 1", (row(screen, received, 0, R.id.tv_gift_name) as TextView).text.toString())
        // In the given list, this field shows the recipient, b.
        assertEquals(b.getString("nickname"), (row(screen, given, 0, R.id.tv_gift_from) as TextView).text.toString())
        shot(screen, "f7-gifts")
    }

    /** F8: wear and take off a headwear and a car that I own. */
    @Test
    fun f8_wearAndTakeOffHeadwearAndCar() {
        val me = other("13800000108").getString("token")
        // Type 2 is bought for the headwear list and type 1 for the car list, one item each.
        api("Api/Shopping/buyGoods", me, "type" to 2, "goods_id" to 201, "number" to 1)
        api("Api/Shopping/buyGoods", me, "type" to 1, "goods_id" to 101, "number" to 1)
        val home = login("13800000108")
        val screen = fromMine(home, R.id.prettyLayout, DressActivity::class.java)
        val frags = (screen as FragmentActivity).supportFragmentManager.fragments
        val hw = frags.filterIsInstance<HeadwearFragment>().first().requireView()
        val hwRv = hw.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { data(hwRv).size == 1 })
        // A row must be selected before the fragment's shared button acts; its label is checked
        // before the first tap.
        row(screen, hwRv, 0, R.id.llItem).performClick()
        val button = hw.findViewById<TextView>(R.id.button)
        assertEquals("装扮", button.text.toString())
        button.performClick()
        // Reads the server's worn headwear picture; it is empty once the headwear is taken off.
        fun wearing() = api("Api/UserApi/getLeftUserInfo", myToken()).getJSONObject("data").getJSONObject("headwear").getString("head_picture")
        assertTrue(waitFor { wearing().isNotEmpty() && screen.findViewById<View>(R.id.headWearImage).visibility == View.VISIBLE })
        // The same button takes the headwear off again.
        button.performClick()
        assertTrue(waitFor { wearing().isEmpty() })
        val car = frags.filterIsInstance<DriverFragment>().first().requireView()
        val carRv = car.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { data(carRv).size == 1 })
        row(screen, carRv, 0, R.id.llItem).performClick()
        car.findViewById<View>(R.id.button).performClick()
        // The status of the first owned car: 1 after it is worn and 0 after it is taken off.
        fun carStatus() = api("Api/Shopping/getDressUpList", myToken(), "type" to 1).getJSONArray("data").getJSONObject(0).getIntValue("status")
        assertTrue(waitFor { carStatus() == 1 })
        // The adapter's BagBean must also show the new status, as the second toggle below depends
        // on the row's state.
        assertTrue(waitFor { (data(carRv)[0] as com.dalratix.coner.ybxq.ui.page2.dress.BagBean).status == 1 })
        row(screen, carRv, 0, R.id.llItem).performClick()
        car.findViewById<View>(R.id.button).performClick()
        assertTrue(waitFor { carStatus() == 0 })
    }

    /** F9: buy a car in the shop; a headwear dearer than what is left is refused. */
    @Test
    fun f9_buyInTheShopAndTooSmallABalance() {
        val home = login("13800000109")
        val shop = fromMine(home, R.id.dressupLayout, DriverActivity::class.java)
        // text_demon shows the balance of 1000 before any purchase.
        assertTrue(waitFor { shop.findViewById<TextView>(R.id.text_demon).text == "1000" })
        val frags = (shop as FragmentActivity).supportFragmentManager.fragments
        val cars = frags.filterIsInstance<ShopDriverFragment>().first().requireView()
        val carRv = cars.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { data(carRv).size == 2 })
        row(shop, carRv, 0, R.id.ll_top).performClick()
        cars.findViewById<View>(R.id.buttons).performClick()
        assertTrue(waitFor { toast() == "购买成功" })
        fun amount() = api("Api/UserApi/getUserAmount", myToken()).getJSONObject("data").getString("diamond")
        // 1000 falling to 700 means the first car costs 300.
        assertEquals("700", amount())
        val hws = frags.filterIsInstance<ShopHeadwearFragment>().first().requireView()
        val hwRv = hws.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { data(hwRv).size == 2 })
        // The second headwear is selected by tapping its tv_buy view; the shop's buy button must
        // then refuse it with a toast.
        row(shop, hwRv, 1, R.id.tv_buy).performClick()
        hws.findViewById<View>(R.id.buttons).performClick()
        assertTrue(waitFor { toast() == "余额不足，请充值" })
        // The refused purchase leaves the balance at 700, and the server owns only car 101 and no
        // headwear.
        assertEquals("700", amount())
        val owned = api("Api/Shopping/getDressUpList", myToken(), "type" to 1).getJSONArray("data")
        assertEquals(listOf("101"), owned.map { (it as JSONObject).getString("id") })
        assertEquals(0, api("Api/Shopping/getDressUpList", myToken(), "type" to 2).getJSONArray("data").size)
    }

    /** F10: give a gift from a user's page while I am in a room. */
    @Test
    fun f10_giveAGiftFromTheirPage() {
        val me = other("13800000110")
        val b = other("13900001001")
        val bt = b.getString("token")
        // b follows the logged-in user, which puts b in the fans list, and b's room is the one the
        // logged-in user joins through keep.
        api("Api/UserRoomApi/followRoomUser", bt, "user_id" to me.getString("user_id"), "type" to 1)
        val room = api("Api/UserRoomApi/addUserRoom", bt).get("data").toString()
        api("Api/UserRoomApi/keep", me.getString("token"), "id" to room)
        val home = login("13800000110")
        val page = pageFromList(home, R.id.fansText, FansActivity::class.java)
        // The page's private room_ids must match that room before gifting, so the panel can send
        // in that room.
        val inRoom = page.javaClass.getDeclaredField("room_ids").apply { isAccessible = true }
        assertTrue(waitFor { inRoom.get(page) == room })
        page.findViewById<View>(R.id.moreBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_song).performClick()
        val fm = (page as FragmentActivity).supportFragmentManager
        // The gift panel is a DialogFragment tagged "giveGiftFragment"; its view exists only after
        // it is shown.
        assertTrue(waitFor { fm.findFragmentByTag("giveGiftFragment")?.view != null })
        val panel = fm.findFragmentByTag("giveGiftFragment") as androidx.fragment.app.DialogFragment
        val decor = panel.dialog!!.window!!.decorView
        // The first RecyclerView in the panel whose GiftAdapter has data is the gift page to pick
        // from.
        fun giftPage() = allViews(decor).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter as? com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftAdapter)?.data?.isNotEmpty() == true }
        assertTrue(waitFor { giftPage() != null })
        // Laying out the dialog's decor view creates the holder clicked below.
        layOut(decor)
        val gifts = giftPage()!!
        // The gift bean is turned into JSON so its name and price can be read without naming its
        // class.
        val gift = JSON.parseObject(JSON.toJSONString(data(gifts)[0]))
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.let { it.findViewById<View>(R.id.root) ?: it }.performClick()
        panel.requireView().findViewById<View>(R.id.giveBtn).performClick()
        fun received() = api("Api/UserApi/getMyGiftList", bt, "type" to 1, "page" to 1).getJSONArray("data")
        assertTrue(waitFor { received().size == 1 })
        assertEquals(gift.getString("name"), received().getJSONObject(0).getString("gift_name"))
        assertEquals(me.getString("user_id"), received().getJSONObject(0).getString("user_id"))
        val diamonds = api("Api/UserApi/getUserAmount", myToken()).getJSONObject("data").getString("diamond")
        // The price is cut to a whole number: a price of "52.0" would expect "948" left from 1000.
        assertEquals((1000 - gift.getString("price").toDouble().toLong()).toString(), diamonds)
        // one-key send: a drawn gift in my backpack goes to them from the backpack tab
        api("api/GoldenApi/buyLuckyDrawTicket", myToken(), "type" to 1, "number" to 1)
        api("api/GoldenApi/useTicketLuckyDraw", myToken(), "type" to 1, "number" to 1)
        advance(600)
        page.findViewById<View>(R.id.moreBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_song).performClick()
        // A new panel instance is awaited, distinct from the first one, so its views are fresh.
        assertTrue(waitFor { fm.findFragmentByTag("giveGiftFragment").let { it != null && it !== panel && it.view != null } })
        val again = fm.findFragmentByTag("giveGiftFragment")!!.requireView()
        // Page 1 of the pager is the backpack, where the one-key send layout becomes visible.
        again.findViewById<androidx.viewpager.widget.ViewPager>(R.id.giftViewPager).currentItem = 1
        assertTrue(waitFor { again.findViewById<View>(R.id.oneKeySendLayout).visibility == View.VISIBLE })
        again.findViewById<View>(R.id.oneKeySendBtn).performClick()
        // One-key send asks for confirmation first; after it, the backpack must be empty and b
        // must hold a second received gift.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        assertTrue(waitFor { api("Api/UserRoomApi/userBackPack", myToken()).getJSONArray("data").isEmpty() })
        assertTrue(waitFor { received().size == 2 })
    }

    /** F11: contact the official service. */
    @Test
    fun f11_contactOfficialService() {
        val home = login("13800000111")
        // The label is awaited because the screen fills it after opening.
        val screen = fromMine(home, R.id.officialLayout, ContactOfficialActivity::class.java)
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.cos_kf).text.toString() == "客服生生语音号：在线客服" })
        shot(screen, "f11-official")
        screen.findViewById<View>(R.id.btn_submit).performClick()   // 确定 dials the service's number
        // The dial request is read from the next activity the screen started.
        assertEquals("tel:800012345", shadowOf(screen).nextStartedActivity.dataString)
    }
}
