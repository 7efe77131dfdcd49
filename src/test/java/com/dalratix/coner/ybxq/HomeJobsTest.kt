/*
 * Checks the home page's flows end to end under Robolectric, against data that the test seeds
 * through api on the server. Each test signs in a user and navigates from the home fragment to one
 * screen. It then compares what that screen lists with the seeded users, rooms and gifts. The
 * companion seeds lazily. Tests that need the two rooms touch others first, and tests that need
 * the gifts touch gifts, so each batch of calls runs when first needed. Helpers find the home
 * fragment, tap a room card and follow the started activity into a room. closeScreens resets
 * shared state after every test, and tests run in name order.
 */
package com.dalratix.coner.ybxq

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.ui.page0.home.headline.HeadLineActivity
import com.dalratix.coner.ybxq.ui.page0.home.headline.HeadLineAdapter
import com.dalratix.coner.ybxq.ui.page0.home.marquee.MarqueeAdapter
import com.dalratix.coner.ybxq.ui.page0.moreroom.MoreRoomActivity
import com.dalratix.coner.ybxq.ui.page0.moreroom.MoreRoomAdapter
import com.dalratix.coner.ybxq.ui.page0.rank.RankActivity
import com.dalratix.coner.ybxq.ui.page0.rank.RanksAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.search.HistoryAdapter
import com.dalratix.coner.ybxq.ui.page0.search.SearchActivity
import com.dalratix.coner.ybxq.ui.page0.search.room.RoomFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.youth.banner.Banner
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.newhome.HomeRecommendAdapter
import com.dalratix.coner.ybxq.ui.page0.newhome.NewHomeFragment
import com.dalratix.coner.ybxq.widget.IrregularImageLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.After
import org.greenrobot.eventbus.EventBus
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Area B: the home page and finding rooms, each job from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HomeJobsTest : AppTestBase() {

    companion object {
        /**
         * Only login() without arguments uses this number; every other test signs in with a mobile
         * of its own.
         */
        const val ME = "13800000010"

        /** Two other users, each with a room of their own named by the run, made once for the class over HTTP. */
        val others: List<Other> by lazy {
            // map keeps list order, so others[0] is the first pair and others[1] the second. The
            // gift, headline and rank assertions depend on that order as A and B.
            listOf("13900000011" to "星光甲", "13900000012" to "星光乙").map { (mobile, name) ->
                val login = other(mobile)
                val token = login.getString("token")
                // The data field of addUserRoom is read as the new room's id. setRoomName and the
                // Other record both use that id.
                val room = api("Api/UserRoomApi/addUserRoom", token).getString("data")
                api("Api/UserRoomApi/setRoomName", token, "id" to room, "room_name" to name)
                Other(token, login.getString("user_id"), room, name)
            }
        }

        /** Gifts between the two: A sends B a castle (520, a headline), B sends A a microphone (99). */
        val gifts: Unit by lazy {
            // Destructuring takes others[0] as a and others[1] as b. Reading others here also
            // makes sure both rooms exist before any gift is sent.
            val (a, b) = others
            // Each gift is sent in the sender's own room, and a status other than 1 fails the
            // assertion inside the lazy initializer. The Unit value itself is never used; reading
            // gifts only triggers these calls.
            assertEquals(1, api("api/UserRoomApi/newGiveGift", a.token, "room_id" to a.room, "gift_id" to 5, "number" to 1, "user_id" to b.userId).getIntValue("status"))
            assertEquals(1, api("api/UserRoomApi/newGiveGift", b.token, "room_id" to b.room, "gift_id" to 4, "number" to 1, "user_id" to a.userId).getIntValue("status"))
        }
    }

    data class Other(val token: String, val userId: String, val room: String, val name: String)

    /**
     * Reading others before signing in makes sure the seeded rooms exist when the home page first
     * loads its blocks.
     */
    private fun login(): HomeActivity {
        others
        return login(ME)
    }

    /**
     * Searches depth first through children in index order and returns the first EditText found,
     * whether direct or nested. Returns null when the group holds none.
     */
    private fun ViewGroup.findEditText(): EditText? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.findEditText() }

    /**
     * first() throws when no NewHomeFragment is attached to the activity's fragment manager.
     */
    private fun homeFragment(home: HomeActivity) =
        (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()

    /** The room this test entered; Android's voice service that it asked for is started as Android would. */
    private var openRoom: RoomActivity? = null

    @After
    fun closeScreens() {
        openRoom?.finish()   // the user leaves the room while still signed in
        // Clearing the static defaultInstance makes the next EventBus.getDefault() build a new
        // bus. Subscribers registered by this test's activities therefore do not carry over into
        // the next test.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        com.telvitia.developer.utils.utilcode.SPUtils.getInstance("ssyy").put("token", "")
    }

    /**
     * Waits until some activity has been started, opens it as RoomActivity and records it so
     * closeScreens can finish it.
     */
    private fun enter(from: Activity): RoomActivity {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val room = next(from, RoomActivity::class.java).also { openRoom = it }
        // If the room asked for a service, VoiceService is built from that intent and taken
        // through create and startCommand, with flags 0 and startId 1. Robolectric only records a
        // started service and does not run it.
        shadowOf(room).nextStartedService?.let {
            Robolectric.buildService(VoiceService::class.java, it).create().startCommand(0, 1).get()
        }
        // Waits for the room to fill in its bean before returning, since callers read room.bean
        // and the room title.
        waitFor { room.bean != null }
        return room
    }

    /** The home page with its room blocks loaded, laid out so that its cards can be tapped. */
    private fun homeLoaded(mobile: String): Pair<HomeActivity, RecyclerView> {
        // Seeds the rooms before signing in, then asserts that at least one room block has
        // arrived.
        others
        val home = login(mobile)
        val blocks = homeFragment(home).requireView().findViewById<RecyclerView>(R.id.roomRecycler)
        assertTrue("room blocks load", waitFor { (blocks.adapter?.itemCount ?: 0) > 0 })
        return home to blocks
    }

    /** Taps the card of [room] in the home page's first block. */
    private fun tapCard(blocks: RecyclerView, room: String) {
        // The first block's item holds a nested RecyclerView with the same id. indexOfFirst gives
        // -1 when the room is absent, and the view holder lookup then fails on !!. The card must
        // also be bound, which is why homeLoaded waits for layout first.
        val rooms = blocks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.roomRecycler)
        val position = (rooms.adapter as HomeRecommendAdapter.RoomAdapter).data.indexOfFirst { it.id == room }
        rooms.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.itemRootView).performClick()
    }

    /**
     * Peeks without consuming the intent, so a later assertion can still see it; returns null if
     * nothing was started within the wait.
     */
    private fun started(from: Activity): android.content.Intent? {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).peekNextStartedActivity()
    }

    @Test
    fun b01HomePageShowsServersRooms() {
        gifts
        val home = login()
        val page = homeFragment(home)
        val puzzle = page.requireView().findViewById<IrregularImageLayout>(R.id.puzzleView)
        val blocks = page.requireView().findViewById<RecyclerView>(R.id.roomRecycler)
        val marquee = page.requireView().findViewById<RecyclerView>(R.id.marqueeView)
        // The three parts load separately, so the wait covers them together: two puzzle children,
        // a non-empty block list and an attached marquee adapter.
        assertTrue("rooms load", waitFor { puzzle.childCount == 2 && (blocks.adapter?.itemCount ?: 0) > 0 && marquee.adapter != null })
        val block = (blocks.adapter as HomeRecommendAdapter).data
        assertEquals(1, block.size)
        // The comparison uses sets, so the order of cards inside the block does not matter; only
        // the ids and names of both seeded rooms must match.
        assertEquals(others.map { it.room to it.name }.toSet(), block[0].room_data.map { it.id to it.room_name }.toSet())
        // Of the two seeded gifts, only the castle counts as a headline, so the marquee must hold
        // exactly one entry.
        assertEquals("one gift is big enough for the headline", 1, (marquee.adapter as MarqueeAdapter).data.size)
        assertTrue(waitFor { page.requireView().findViewById<View>(R.id.banner).visibility == View.VISIBLE })
        shot(home, "b1-home")
    }

    @Test
    fun b02HeadlineListOpensPersonalPage() {
        gifts
        val home = login("13800000102")
        homeFragment(home).requireView().findViewById<View>(R.id.rightIcon).performClick()
        val headline = next(home, HeadLineActivity::class.java)
        val list = headline.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        // single() asserts there is exactly one headline. The expected row is the castle from A to
        // B, with the number compared as text.
        val item = (list.adapter as HeadLineAdapter).data.single()
        assertEquals(listOf(others[0].userId, others[1].userId, "城堡", "1"), listOf(item.user_id, item.to_user_id, item.gift_name, item.number.toString()))
        shot(headline, "b2-headline")
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.messageText)
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        // The last clickable span in the message is taken as the receiver's. Clicking it must open
        // B's personal page with B's user_id.
        spans.last().onClick(text)
        val intent = shadowOf(headline).nextStartedActivity
        assertEquals(PersonalPageActivity::class.java.name, intent.component!!.className)
        assertEquals(others[1].userId, intent.getStringExtra("user_id"))
    }

    @Test
    fun b03SearchRoomsWithHistory() {
        others
        val home = login("13800000103")
        homeFragment(home).requireView().findViewById<View>(R.id.searchText).performClick()
        val search = next(home, SearchActivity::class.java)
        val edit = search.findViewById<EditText>(R.id.editText)
        // A search with an empty field must not start one; only the toast is checked.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入关键词再搜索", ShadowToast.getTextOfLatestToast())
        // The keyword is the shared leading part of both seeded room names, so both rooms must
        // appear in the room results.
        edit.setText("星光")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val pager = search.findViewById<ViewPager>(R.id.viewPager)
        assertTrue(waitFor { pager.adapter != null })
        val rooms = search.supportFragmentManager.fragments.filterIsInstance<RoomFragment>().single()
        assertEquals(others.map { it.room }.toSet(),
            (rooms.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as com.dalratix.coner.ybxq.ui.page0.search.room.RoomAdapter).data.map { it.id }.toSet())
        shot(search, "b3-search")
        // Emptying the field brings back the history list, which must now hold exactly the one
        // keyword just searched.
        edit.setText("")
        val history = search.findViewById<RecyclerView>(R.id.historyRecycler).adapter as HistoryAdapter
        assertEquals(listOf("星光"), history.data.map { it.keyWord })
        search.findViewById<View>(R.id.clearHistoryBtn).performClick()
        assertEquals(0, history.data.size)
        assertEquals(View.GONE, search.findViewById<View>(R.id.clearHistoryBtn).visibility)
    }

    @Test
    fun b04RanksFromServersGifts() {
        gifts
        val home = login("13800000104")
        homeFragment(home).requireView().findViewById<View>(R.id.rankImage).performClick()
        val rank = next(home, RankActivity::class.java)
        // The first fragment is taken as the default list. Rows pair a user with an amount given
        // as text.
        val day = rank.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rows = { (day.adapter as RanksAdapter).data.map { it.gift_user to it.number } }
        val (a, b) = others
        // The default list ranks receivers: B received the 520 castle and A the 99 microphone.
        // After switching, the list ranks senders, so the order reverses.
        assertTrue("charm list", waitFor { rows() == listOf(b.userId to "520", a.userId to "99") })
        rank.findViewById<View>(R.id.switchText).performClick()
        assertTrue("wealth list", waitFor { rows() == listOf(a.userId to "520", b.userId to "99") })
        shot(rank, "b4-rank")
    }

    @Test
    fun b05OpenMyOwnRoom() {
        val home = login("13800000105")
        val join = homeFragment(home).requireView().findViewById<View>(R.id.joinRoomImage)
        join.performClick()
        val room = enter(home)
        // The join button must open the server's room for the signed-in user: the room's id equals
        // its owner record's room_id, and the owner is the current user.
        assertEquals("the room the server made for me", room.id, room.bean!!.house_user.room_id)
        assertEquals(AppInstance.getInstance().getUser().user_id, room.bean!!.house_user.user_id)
        shot(room, "b5-own-room")
    }

    @Test
    fun b06EnterRoomFromCard() {
        val (home, blocks) = homeLoaded("13800000106")
        tapCard(blocks, others[0].room)
        val room = enter(home)
        assertEquals(others[0].room, room.id)
        assertTrue(waitFor { room.findViewById<TextView>(R.id.roomTitleText).text.toString() == others[0].name })
        shot(room, "b6-room")
    }

    @Test
    fun b07PasswordRoom() {
        val b = others[1]
        // The password is set on B's room before the home page loads, and nothing resets it. Later
        // tests in this class only tap A's card or compare room ids.
        assertEquals(1, api("Api/UserRoomApi/setRoomPassword", b.token, "id" to b.room, "password" to "2468").getIntValue("status"))
        val (home, blocks) = homeLoaded("13800000107")
        tapCard(blocks, b.room)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting with the field empty must be refused with a toast that asks for a four-digit
        // password.
        assertEquals("请输入4位房间密码", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<ViewGroup>(R.id.pswView).findEditText()!!.setText("1357")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The predicate is never true, so this simply lets the wait run out. That gives a
        // wrong-password reply time to arrive before asserting that no room was started.
        waitFor(3) { false }
        assertNull("a wrong password enters nothing", shadowOf(home).peekNextStartedActivity())
        advance(600)
        tapCard(blocks, b.room)
        // The identity check makes sure the second tap produced a fresh dialog and that the old
        // one is not read again.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog()?.isShowing == true })
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(R.id.pswView).findEditText()!!.setText("2468")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        val intent = started(home)!!
        assertEquals(RoomActivity::class.java.name, intent.component!!.className)
        // With the right password, the started intent must carry a RoomDetailBean under data for
        // B's room.
        assertEquals(b.name, (intent.getSerializableExtra("data") as RoomDetailBean).house_user.room_name)
    }

    @Test
    fun b09MoreRoomsOfOneType() {
        val (home, blocks) = homeLoaded("13800000108")
        // The first block's moreText opens the full list of rooms of that block's type.
        blocks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.moreText).performClick()
        val more = next(home, MoreRoomActivity::class.java)
        val list = more.findViewById<RecyclerView>(R.id.recyclerView)
        // At least two items are required because both seeded rooms must be on the list.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) >= 2 })
        assertTrue((list.adapter as MoreRoomAdapter).data.map { it.id }.containsAll(others.map { it.room }))
        shot(more, "b9-more")
    }

    @Test
    fun b10BackToPlayingRoom() {
        val (home, blocks) = homeLoaded("13800000109")
        // The bar for returning to a playing room must stay hidden until a room has been entered.
        val cl = home.findViewById<View>(R.id.cl_room)
        assertEquals(View.GONE, cl.visibility)
        tapCard(blocks, others[0].room)
        val ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // The test drives home's lifecycle by hand around the room: pause and stop before
        // entering, then restart, start and resume after the back press. This way home's resume
        // runs after a room has been played.
        ins.callActivityOnPause(home)
        ins.callActivityOnStop(home)
        val room = enter(home)
        room.onBackPressed()
        ins.callActivityOnRestart(home)
        ins.callActivityOnStart(home)
        ins.callActivityOnResume(home)
        assertEquals(View.VISIBLE, cl.visibility)
        shot(home, "b10-playing")
        advance(600)
        cl.performClick()
        // nextStartedActivity consumes the intent. The room remembered as playing must still be
        // A's.
        val again = shadowOf(home).nextStartedActivity
        assertEquals(RoomActivity::class.java.name, again.component!!.className)
        assertEquals(others[0].room, AppInstance.getInstance().playId)
    }

    @Test
    fun b11BannerOpensWebPage() {
        val (home, _) = homeLoaded("13800000110")
        val banner = homeFragment(home).requireView().findViewById<Banner<*, *>>(R.id.banner)
        assertTrue(waitFor { banner.visibility == View.VISIBLE })
        shot(home, "b11-banner")
        // The banner's ViewPager2 keeps its pages in an internal RecyclerView at child 0, so page
        // 0 is clicked through it.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.getChildAt(0).performClick()
        val web = next(home, WebViewActivity::class.java)
        // The banner link must open the in-app web page with a url under the test server's api
        // path.
        assertTrue(web.intent.getStringExtra("url")!!.startsWith(server.apiUrl() + "api/"))
        shot(web, "b11-web")
    }
}
