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
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.newhome.HomeRecommendAdapter
import com.dalratix.coner.ybxq.ui.page0.newhome.NewHomeFragment
import com.dalratix.coner.ybxq.widget.IrregularImageLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Area B: the home page and finding rooms, each job from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HomeJobsTest : AppTestBase() {

    companion object {
        const val ME = "13800000010"

        /** Two other users, each with a room of their own named by the run, made once for the class over HTTP. */
        val others: List<Other> by lazy {
            listOf("13900000011" to "星光甲", "13900000012" to "星光乙").map { (mobile, name) ->
                val login = httpLogin(mobile)
                val token = login.getString("token")
                val room = post("Api/UserRoomApi/addUserRoom", token).getString("data")
                post("Api/UserRoomApi/setRoomName", token, "id" to room, "room_name" to name)
                Other(token, login.getString("user_id"), room, name)
            }
        }

        /** Gifts between the two: A sends B a castle (520, a headline), B sends A a microphone (99). */
        val gifts: Unit by lazy {
            val (a, b) = others
            assertEquals(1, post("api/UserRoomApi/newGiveGift", a.token, "room_id" to a.room, "gift_id" to 5, "number" to 1, "user_id" to b.userId).getIntValue("status"))
            assertEquals(1, post("api/UserRoomApi/newGiveGift", b.token, "room_id" to b.room, "gift_id" to 4, "number" to 1, "user_id" to a.userId).getIntValue("status"))
        }

        fun post(path: String, token: String, vararg fields: Pair<String, Any>): JSONObject {
            val body = (listOf("token" to token) + fields).joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
            val c = URL(server.apiUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
            return JSON.parseObject(c.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
        }

        fun httpLogin(mobile: String): JSONObject {
            post("Api/PublicApi/smsCode", "", "mobile" to mobile, "type" to 5)
            return post("api/PublicApi/mobileCaptchaLogin", "", "mobile" to mobile, "code" to server.smsCode(mobile)!!)
                .getJSONObject("data")
        }
    }

    data class Other(val token: String, val userId: String, val room: String, val name: String)

    private fun login(): HomeActivity {
        others
        return login(ME)
    }

    private fun ViewGroup.findEditText(): EditText? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.findEditText() }

    private fun homeFragment(home: HomeActivity) =
        (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()

    @Test
    fun b01HomePageShowsServersRooms() {
        gifts
        val home = login()
        val page = homeFragment(home)
        val puzzle = page.requireView().findViewById<IrregularImageLayout>(R.id.puzzleView)
        val blocks = page.requireView().findViewById<RecyclerView>(R.id.roomRecycler)
        val marquee = page.requireView().findViewById<RecyclerView>(R.id.marqueeView)
        assertTrue("rooms load", waitFor { puzzle.childCount == 2 && (blocks.adapter?.itemCount ?: 0) > 0 && marquee.adapter != null })
        val block = (blocks.adapter as HomeRecommendAdapter).data
        assertEquals(1, block.size)
        assertEquals(others.map { it.room to it.name }.toSet(), block[0].room_data.map { it.id to it.room_name }.toSet())
        assertEquals("one gift is big enough for the headline", 1, (marquee.adapter as MarqueeAdapter).data.size)
        assertTrue(waitFor { page.requireView().findViewById<View>(R.id.banner).visibility == View.VISIBLE })
        shot(home, "b1-home")
    }

}
