/*
 * Shows a room's users as swipeable tabs with a title strip above them. initAll first reads the
 * room id, chat room id, role, optional owner bean and starting tab from the launching intent,
 * then initFragment builds one fragment per tab from those values. Titles and fragments are added
 * to two lists in the same order, so title i always labels page i. The pager and a MagicIndicator
 * strip are then bound together so swipes and tab taps stay in step. refresh relies on the online
 * tab being page 0 and the manager tab being page 1.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page0.room.userlist.bannedlist.BannedListFragment
import com.dalratix.coner.ybxq.ui.page0.room.userlist.usermanager.UserManagerFragment
import com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline.UserOnlineFragment
import com.dalratix.coner.ybxq.ui.page0.room.userlist.userroom.UserRoomFragment
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_user_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class UserListActivity : BaseActivity<BaseViewModel>() {
    var room_id = ""
    var chatrooms = ""       // 聊天室 id
    /**
     * Role from the intent; only 1 or 2 adds the fourth, banned-list tab, so any other value,
     * including the default 0, gives three tabs.
     */
    var role = 0

    var bean: RoomDetailBean.HouseUserBean? = null

    /**
     * Starting page, applied to the pager only after its adapter is set.
     */
    var index = 0

    /**
     * Filled once by initFragment; its order must match mDataList and the casts in refresh.
     */
    private val mFragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_list
    }

    override fun initAll() {
        // getStringExtra gives null for a missing extra, so the elvis turns that into an empty
        // string and the bundles never carry null ids.
        room_id = intent.getStringExtra("id") ?: ""
        chatrooms = intent.getStringExtra("chatrooms") ?: ""
        role = intent.getIntExtra("role", 0)
        // The room screen hands on its "bean"; room settings have none, and the owner tab stays empty.
        bean = intent.getSerializableExtra("bean") as RoomDetailBean.HouseUserBean?
        index = if (intent.hasExtra("index")) intent.getIntExtra("index", 0) else 0
        // Must run after the extras are read, because each bundle copies the current field values.
        initFragment()
    }

    override fun setListener() {

        // The toolbar's navigation icon simply closes the screen.
        toolbar.setNavigationOnClickListener { finish() }
    }


    private fun initFragment() {

        val mDataList = ArrayList<String>()
        mDataList.add("在线")
        val onlineBundle = Bundle()
        onlineBundle.putString("id", room_id)
        onlineBundle.putInt("role", role)
        onlineBundle.putString("chatrooms", chatrooms)
        val onlineFragment = UserOnlineFragment.newInstance(onlineBundle)
        mFragments.add(onlineFragment)

        mDataList.add("管理员")
        val managerBundle = Bundle()
        managerBundle.putString("id", room_id)
        managerBundle.putInt("role", role)
        managerBundle.putString("chatrooms", chatrooms)
        val managerFragment = UserManagerFragment.newInstance(managerBundle)
        mFragments.add(managerFragment)


        mDataList.add("房主")
        val userRoomBundle = Bundle()
        // The nullable cast lets a missing bean pass through as null, so the owner tab still gets
        // created.
        userRoomBundle.putSerializable("bean", bean as java.io.Serializable?)
        userRoomBundle.putString("id", room_id)
        userRoomBundle.putString("chatrooms", chatrooms)
        val userRoomFragment = UserRoomFragment.newInstance(userRoomBundle)
        mFragments.add(userRoomFragment)

        // 黑名单
        if (role == 1 || role == 2) {
            mDataList.add("黑名单")
            val blackListFragmentBundle = Bundle()
            // The banned-list page gets only the room id, with no role or chat room id.
            blackListFragmentBundle.putString("id", room_id)
            val blackListFragment = BannedListFragment.newInstance(blackListFragmentBundle)
            mFragments.add(blackListFragment)
        }


        val adapter = CustomFragmentPagerAdapter(mFragments.toTypedArray(), supportFragmentManager)
        viewPager.adapter = adapter
        // Keeps every page alive: three tabs give a limit of 2, four tabs give 3, so switching
        // tabs never destroys a fragment.
        viewPager.offscreenPageLimit = mFragments.size - 1
        // Set after the adapter, since ViewPager does not move to a page while it has no adapter.
        viewPager.currentItem = index


        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            // Here index is the tab position, not the activity field, so each click listener jumps
            // to its own page.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                // Unselected titles are grey and the selected one is black; the colour blends
                // between them during a swipe.
                simplePagerTitleView.normalColor = Color.parseColor("#FF7D7C7C")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.black)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.badgeView = null // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                // Also drops any badge once its tab is selected by swiping, not only by tapping.
                badgePagerTitleView.autoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // dp values are converted to pixels, giving a 6 by 10 dp bar with 3 dp rounded
                // corners.
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // Different interpolators for the two ends make the line stretch and then shrink
                // as it moves between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(this@UserListActivity, R.color.colorAccent))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // The pager's page was set before the binding, so this call moves the strip to the
        // starting tab without waiting for a scroll event.
        magicIndicator.onPageSelected(viewPager.currentItem)
    }

    /**刷新*/
    fun refresh() {
        (mFragments[0] as UserOnlineFragment).refresh()
        (mFragments[1] as UserManagerFragment).refresh()

    }
}
