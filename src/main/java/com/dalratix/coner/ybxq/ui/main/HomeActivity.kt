/*
 * Hosts the main four-tab screen. initAll puts the home, find, news and mine fragments into a
 * ViewPager driven by the custom tab bar, then starts the socket, the IM helper and the first
 * view-model requests, and stores emulator and SDK values for later reporting. EventBus events
 * reach onReceiveEvent on the main thread and are dispatched by code to open rooms, handle socket
 * messages, log in again or update the unread badge on the news tab. The floating room view is
 * refreshed from AppInstance on every resume.
 */
package com.dalratix.coner.ybxq.ui.main

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ActivityUtils
import com.telvitia.developer.utils.utilcode.DeviceUtils
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.TranslucentActivity
import com.dalratix.coner.ybxq.ui.page0.newhome.NewHomeFragment
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page1.messagehome.MessageHomeFragment
import com.dalratix.coner.ybxq.ui.page2.MineNewFragment
import com.dalratix.coner.ybxq.ui.page3.FindFragment
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.tim.TIMLoginHelper
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.badge.IconBadgeNumManager
import com.dalratix.coner.ybxq.widget.nicetab.BadgeDismissListener
import com.dalratix.coner.ybxq.widget.nicetab.OnTabSelectListener
import com.dalratix.coner.ybxq.widget.nicetab.adapter.Adapter
import com.dalratix.coner.ybxq.widget.nicetab.anno.NorIcons
import com.dalratix.coner.ybxq.widget.nicetab.anno.SeleIcons
import com.dalratix.coner.ybxq.widget.nicetab.anno.Titles
import com.snail.antifake.jni.EmulatorDetectUtil
import kotlinx.android.synthetic.main.activity_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : TranslucentActivity<HomeViewModel>(), OnTabSelectListener,
    BadgeDismissListener{


    /**
     * Read once when the activity is constructed; initAll and onResume both reuse this value, so a
     * token saved later is not seen until a new instance is created.
     */
    private val token: String = SPUtils.getInstance("ssyy").getString("token")

    /**
     * The three arrays are parallel, with index i describing the same tab, and their order must
     * match the fragment order added to list.
     */
    @Titles
    private val mTitles = intArrayOf(
        R.string.tab_title_home,
        R.string.tab_title_find,
        R.string.tab_title_news,
        R.string.tab_title_mine
    )

    @SeleIcons
    private val mSeleIcons = intArrayOf(
        R.mipmap.icon_home_select,
        R.mipmap.icon_find_select,
        R.mipmap.icon_news_select,
        R.mipmap.icon_mine_select
    )
    @NorIcons
    private val mNormalIcons = intArrayOf(
        R.mipmap.icon_home_normal,
        R.mipmap.icon_find_normal,
        R.mipmap.icon_news_normal,
        R.mipmap.icon_mine_normal
    )

    private var mTab1: NewHomeFragment? = null
    private var mTab2: FindFragment? = null
    private var mTab3: MessageHomeFragment? = null
    private var mTab4: MineNewFragment? = null
    private var isEmulator: Boolean = false
    private var androidCode: Int = 0

    private var setIconBadgeNumManager: IconBadgeNumManager? = null

    override fun initAll() {
        EventBusUtils.register(this)
        TIMLoginHelper.getInstance().init(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//pan模式

        mTab1 = NewHomeFragment()
        mTab2 = FindFragment()
        mTab3 = MessageHomeFragment()
        mTab4 = MineNewFragment()
        mTabbar.setGradientEnable(true)
        mTabbar.setPageAnimateEnable(true)
        //导航条点击监听
        mTabbar.setTabListener(this)
        // Clearing first keeps a repeated initAll from adding duplicate pages.
        list.clear()
        list.add(mTab1!!)
        list.add(mTab2!!)
        list.add(mTab3!!)
        list.add(mTab4!!)
        // With four fragments the limit is 3, so every page stays alive and none is recreated when
        // switching tabs.
        viewPager.offscreenPageLimit = list.size - 1
        viewPager.adapter = Adapter(supportFragmentManager, list)
        mTabbar.setContainer(viewPager)
        //消失监听
        mTabbar.setDismissListener(this)
        mTabbar.setTabListener(this)
        mTabbar.setSelectedBigger(false)
        // Captured once here and only sent later, when a getAndroidInfo socket message arrives.
        isEmulator = EmulatorDetectUtil.isEmulator(this)
        androidCode = DeviceUtils.getSDKVersion()
        //初始化socket
        WebSocketUtils.getInstance().initSocket()
        //获取余额
        mViewModel.getLeftUserInfo(token)
        //获取关注
        mViewModel.getFollow()
        // Used only by sendIconNumNotification.
        setIconBadgeNumManager = IconBadgeNumManager()
        setLightStatusBar(true)
    }

    override fun getLayoutRes(): Int = R.layout.activity_home

    override fun setListener() {
        // The floating room view opens the current room only while AppInstance reports playing;
        // otherwise it only shows a toast.
        cl_room.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppInstance.getInstance().isPlaying) {
                    RoomFactory.startRoom(mContext, RoomFactory.NORMAL_ROOM)
                    overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
                } else {
                    ToastUtils.showShort("还未进入房间")
                }
            }
        })
    }

    private val list = ArrayList<Fragment>()

    override fun onTabSelect(index: Int) {
    }

    override fun onInterruptSelect(index: Int): Boolean {
        return false
    }

    override fun onDismiss(position: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Balance is refetched on every resume, and the room view is shown with the current cover
        // only while playing.
        mViewModel.getLeftUserInfo(token)
        if (AppInstance.getInstance().isPlaying) {
            cl_room.visibility = View.VISIBLE
            cl_room.setImage(AppInstance.getInstance().playCover)
        } else {
            cl_room.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the bus from delivering events to a destroyed activity.
        EventBusUtils.unregister(this)
        //重置未读消息数
        mTabbar.hideBadge(2)
    }

    /**
     * Index 2 is the news tab in the arrays and list; a count of 3 shows "3", and zero or any
     * negative count hides the badge.
     */
    private fun showUnReadMessage(unReadMsgCount: Int){
        if (unReadMsgCount > 0) {
            mTabbar.showBadge(2, unReadMsgCount.toString(), false)
        } else {
            mTabbar.hideBadge(2)
        }
    }


    /**
     * mainthread事件处理
     *
     * @param event EventBusUtils.EventMessage<*>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Codes are matched as plain integers, and event data arrives untyped, so each branch
        // converts it through toString.
        when (event.code) {
            4000 -> {
                // The data is used as the room id.
                RoomFactory.startRoom(mContext, event.data.toString(), RoomFactory.NORMAL_ROOM)
            }
            2001 -> {
                // 服务端返回socket数据
                val jsonObject = JSON.parseObject(event.data.toString())
                // 消息类型
                val type = jsonObject.getString("type")
                // A message without a type field is ignored.
                type?.let {
                    when (type) {
                        "用户跟随" -> {
                            // Skips opening when a RoomActivity is already in the stack, so
                            // following a user never stacks a second room.
                            val inRoom = ActivityUtils.isActivityExistsInStack(RoomActivity::class.java)
                            if (!inRoom) {
                                val room_id = jsonObject.getString("room_id")
                                RoomFactory.startRoom(mContext, room_id, RoomFactory.NORMAL_ROOM)
                            }
                        }
                        "getAndroidInfo" -> {
                            mViewModel.recordLog(androidCode, isEmulator)
                        }
                        "kickout" -> {
                            AppInstance.getInstance().reLogin()
                        }
                    }
                }
            }
            111 -> {
                // The data must be integer text, or toInt throws NumberFormatException.
                showUnReadMessage(event.data.toString().toInt())
            }
            // Same effect as a kickout socket message.
            105 -> {
                AppInstance.getInstance().reLogin()
            }
            102 -> {
                //隐藏未读信息
                showUnReadMessage(0)
            }
        }
    }


    /**
     * super is not called, so the activity is not finished; the launcher comes to the front and
     * this screen stays in its task.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    private fun sendIconNumNotification(iconNumber: Int) {
        // Any exception from setting the badge is printed and swallowed, so a failure leaves the
        // icon number unchanged.
        try {
            setIconBadgeNumManager?.setIconBadgeNum(application, null, iconNumber)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
