/*
 * Builds the signed-in user's profile tab: it fills the header, counters, first-charge image and
 * banner from view-model LiveData, and routes taps to other screens. initAll starts the view-model
 * requests, and the observers set up in setListener write each result into the views. A gravity
 * listener is registered only while the fragment is visible and feeds the device's sideways tilt
 * into the gradient header. The room entry either opens the user's stored room or asks the view
 * model to create one, and that result opens a room too.
 */
package com.dalratix.coner.ybxq.ui.page2

import android.app.Dialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ClipboardUtils
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.ui.page0.home.BannerBean
import com.dalratix.coner.ybxq.ui.page0.home.ImageAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page2.accountflow.AccountFlowActivity
import com.dalratix.coner.ybxq.ui.page2.collectroom.CollectRoomActivity
import com.dalratix.coner.ybxq.ui.page2.contactofficial.ContactOfficialActivity
import com.dalratix.coner.ybxq.ui.page2.dress.DressActivity
import com.dalratix.coner.ybxq.ui.page2.fans.FansActivity
import com.dalratix.coner.ybxq.ui.page2.focus.FocusActivity
import com.dalratix.coner.ybxq.ui.page2.mygift.MyGiftActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.MyWalletActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.FirstChargeActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.ui.page2.setting.SettingActivity
import com.dalratix.coner.ybxq.ui.page3.mydynamic.MyDynamicActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_mine_new.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class
MineNewFragment : BaseFragment<MineViewModel>() {
    // Set in initAll and null before that, so the safe calls in onVisible and onInVisible do
    // nothing until then.
    private var mSensorManager: SensorManager? = null
    private var mSensor: Sensor? = null
    var dialog: Dialog? = null
    // Looked up with view?.findViewById in initAll, so it stays null if there is no view yet, and
    // every mBanner?. call in the banner observer then does nothing.
    private var mBanner: Banner<BannerBean, ImageAdapter>? = null
    var p = 1
    // Asks for the user-center data again on every resume, so the counters and avatar can change
    // after returning from screens opened here.
    override fun onResume() {
        super.onResume()
        mViewModel.getUserCenterInfo()
    }


    // Paired with onInVisible so that gravity events reach mSensorEventListener only while this
    // page is shown.
    override fun onVisible() {
        super.onVisible()
        mSensorManager?.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onInVisible() {
        super.onInVisible()
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    override fun getLayoutRes() = R.layout.fragment_mine_new

    // The four requests started here do not touch views directly; their results arrive through the
    // observers registered in setListener.
    override fun initAll() {
        EventBusUtils.register(this)
        mBanner = view?.findViewById(R.id.banner)
        mViewModel.getUserCenterInfo()
        mViewModel.leftUserInfo()
        mViewModel.getActivityInfo()
        mViewModel.indexCarousel("user")

        gradientView.setGradient("#BAF9F0", "#F8F164")
        mSensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without a gravity sensor, so mSensor can be
        // null on those devices.
        mSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
    }

    // Balances the EventBusUtils.register call in initAll, so onReceiveEvent stops receiving once
    // the fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun setListener() {
        nameText.setOnClickListener(listener)
        idText.setOnClickListener(listener)
        walletLayout.setOnClickListener(listener)
        giftLayout.setOnClickListener(listener)
        turnoverLayout.setOnClickListener(listener)
        prettyLayout.setOnClickListener(listener)
        personalText.setOnClickListener(listener)
        roomLayout.setOnClickListener(listener)
        settingImage.setOnClickListener(listener)
        follow.setOnClickListener(listener)
        followText.setOnClickListener(listener)
        fans.setOnClickListener(listener)
        fansText.setOnClickListener(listener)
        levelLayout.setOnClickListener(listener)
        collectLayout.setOnClickListener(listener)
        dynamicLayout.setOnClickListener(listener)
        dressupLayout.setOnClickListener(listener)
        officialLayout.setOnClickListener(listener)

        // Stores the user globally in AppInstance, where the ID label, its long-press copy and the
        // room button later read user_code and room_id.
        observe(mViewModel.leftUserInfo) {
            AppInstance.getInstance().user = it
        }
        observe(mViewModel.getUserCenterInfo) {
            headImage?.let { i ->
                ImageLoader.loadImage(context, i, it.head_picture)
            }
            // The ID label and the copied text come from AppInstance's user rather than from this
            // payload, so they depend on leftUserInfo having been stored; both are set only when
            // user_id is non-empty.
            if (!it.user_id.isNullOrEmpty()) {
                idText?.text = "ID:${AppInstance.getInstance().user.user_code}"
                // a long press copies the displayed user code to the clipboard
                idText.setOnLongClickListener { _ ->
                    ClipboardUtils.copyText("${AppInstance.getInstance().user.user_code}")
                    ToastUtils.showLong("ID已复制")
                    true
                }
            }
            nameText?.text = it.nickname
            followText?.text = it.follow_count
            fansText?.text = it.fans_count
            dynamicText?.text = it.dynamic_count

        }

        // The payload is turned into a JSON string and parsed again so that status and room_id can
        // be read by key. For example, status 1 with room_id "88" opens room "88", while status 0,
        // or a missing status that reads as 0, calls addUserRoom, and that observer opens the new
        // room.
        observe(mViewModel.isFoundRoom) {
            //是否有房间
            val jsonObject = JSON.parseObject(JSON.toJSONString(it))
            val status = jsonObject.getIntValue("status")
            val roomId = jsonObject.getString("room_id")
            if (status != 1) {
                mViewModel.addUserRoom()
            } else {
                RoomFactory.startRoom(mContext, roomId, RoomFactory.NORMAL_ROOM)
            }
        }
        observe(mViewModel.addUserRoom) {
            // Whatever addUserRoom delivers is used as the room id through its toString form.
            RoomFactory.startRoom(mContext, it.toString(), RoomFactory.NORMAL_ROOM)
        }

        observe(mViewModel.getActivityInfo) {
            // The image is shown and made clickable only when recharge_activity is 1; for any
            // other value it keeps its visibility from the layout.
            if (it.recharge_activity == 1) {//首充活动打开
                ImageLoader.loadImage(activity, littleAdvertImage, it.recharge_activity_image)
                littleAdvertImage.visibility = View.VISIBLE
                littleAdvertImage.setOnClickListener {
                    startActivity<FirstChargeActivity>()
                }
            }

        }

        // A null or empty list hides the banner. Otherwise it gets an adapter, a circle indicator
        // and 5dp rounded corners, and then starts playing.
        observe(mViewModel.bannerList) {
            if (it != null && it.size != 0) {
                mBanner?.visibility = View.VISIBLE
                mBanner?.setAdapter(activity?.let { it1 -> ImageAdapter(it1, it) })
                mBanner?.setIndicator(CircleIndicator(activity))
                mBanner?.setBannerRound(SizeUtils.dp2px(5f).toFloat())
                mBanner?.start()
                // Types 3 and 2 both open link_url in WebViewActivity with an empty title; taps on
                // banners of any other type do nothing.
                mBanner?.setOnBannerListener { s, i ->
                    if (s?.type == 3) {
                        startActivity<WebViewActivity>("url" to s.link_url, "title" to "")
                    } else if (s?.type == 2) {
                        startActivity<WebViewActivity>("url" to s.link_url, "title" to "")
                    }
                }
            } else {
                mBanner?.visibility = View.GONE
            }

        }

    }

    // One listener serves every view registered in setListener. It picks a branch by comparing the
    // clicked view with the synthetic view properties, so name/ID, follow/followText and
    // fans/fansText each lead to the same screen.
    private val listener = object : OnBaseClickListener() {
        override fun onBaseClick(v: View?) {
            when (v) {
                personalText -> {
                    startActivity<PersonalPageActivity>("isMyInfo" to true)
                }
                roomLayout -> {
                    val userbean = AppInstance.getInstance().user
                    val room_id = userbean.room_id
                    // A null or empty room_id makes the view model create a room, and the
                    // addUserRoom observer then opens it. Otherwise the stored id opens the
                    // existing room directly.
                    if (room_id.isNullOrEmpty()) {
                        mViewModel.addUserRoom()
                    } else {
                        RoomFactory.startRoom(mContext, AppInstance.getInstance().user.room_id, RoomFactory.NORMAL_ROOM)
                    }
                }
                settingImage -> {
                    startActivity<SettingActivity>()
                }
                walletLayout -> {
                    startActivity<MyWalletActivity>()
                }
                giftLayout -> {
                    startActivity<MyGiftActivity>()
                }
                turnoverLayout -> {
                    startActivity<AccountFlowActivity>()
                }
                prettyLayout -> {
                    startActivity<DressActivity>()
                }
                nameText, idText -> {
                    startActivity<PersonalPageActivity>("isMyInfo" to true)
                }
                follow, followText -> {
                    startActivity<FocusActivity>()
                }
                fans, fansText -> {
                    startActivity<FansActivity>()
                }
                levelLayout -> {
                    // This entry shows a toast and opens no screen.
                    ToastUtils.showShort("敬请期待")
                }
                collectLayout -> {
                    startActivity<CollectRoomActivity>()
                }
                dynamicLayout -> {
                    startActivity<MyDynamicActivity>()
                }
                dressupLayout -> {
                    startActivity<DriverActivity>()
                }
                officialLayout -> {
                    startActivity<ContactOfficialActivity>()
                }
                else -> {
                }
            }
        }

    }


    // Called on the main thread for EventBus messages, which arrive while the registration from
    // initAll is in force.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            else -> {
            }
        }

    }

    companion object {
        /**
         * The given Bundle, which may be null, becomes the fragment's arguments.
         */
        fun newInstance(args: Bundle?): MineNewFragment {
            return MineNewFragment().apply { arguments = args }
        }
    }

    // Only TYPE_GRAVITY events are handled. values[0] is gravity along the device's x axis in
    // m/s², about 0 when the phone is held upright or lies flat and close to ±9.8 when it is
    // turned fully on its side. That value goes to gradientView on each event.
    private val mSensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent) {
            val sensor = sensorEvent.sensor
            when (sensor.type) {
                Sensor.TYPE_GRAVITY -> {
                    val gravityValueX = sensorEvent.values[0]
                    gradientView.setXChange(gravityValueX)
                }
            }
        }

        // Accuracy changes are ignored.
        override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}
    }
}
