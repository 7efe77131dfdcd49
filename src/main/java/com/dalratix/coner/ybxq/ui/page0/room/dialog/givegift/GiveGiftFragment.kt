/*
 * Shows a bottom dialog for sending a gift to one or more occupied seats in a room. initAll reads
 * the seat list from the arguments, reorders and filters it, and sets up the quantity picker and a
 * two-page gift pager with a tab indicator. The gift pages report their picks back through
 * EventBus, and onReceiveEvent stores them in gift, giftType and allPrice. The buttons in
 * setListener then combine that shared state with the seats' isChecked flags to post signed form
 * requests through CNet, and the success callbacks dismiss the dialog. The EventBus registration
 * in initAll is undone in onDestroyView, and onStart clears gift and restyles the window every
 * time the dialog starts.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseDialogFragment
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiftInfo
import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.dialog_give_gift.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * When navigationBarHeight is positive, onStart sizes bottomView to it. Because every parameter
 * has a default, a no-argument constructor exists, and a fragment the system recreates gets 0
 * here.
 */
class GiveGiftFragment(
        val navigationBarHeight: Int = 0
) : BaseDialogFragment() {

    /**
     * Retrofit endpoints, each taking the signed form map built by HttpSignHelper. getUserAmount
     * and getLeftUserInfo are called on this type as well but are not declared here, so they come
     * from BaseRequestInterface.
     */
    interface Request : BaseRequestInterface {
        @FormUrlEncoded
        @POST("Api/UserCenterApi/giveGift")
        fun giveGift(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

        @FormUrlEncoded
        @POST("api/UserRoomApi/newGiveGift")
        fun newGiveGift(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

        @FormUrlEncoded
        @POST("api/userRoomApi/backpackOneClick")
        fun oneKeySend(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    }

    /**
     * Seats shown in pitsRecycler, with the current user removed. allBtn, checkAllChoose and the
     * adapter all read or write isChecked on these seat objects.
     */
    var beenResultLeft: MutableList<RoomDetailBean.HousePitBean> = mutableListOf()
    /**
     * Stays null until a code-7 event arrives. onStart resets it, so giveBtn asks for a gift again
     * on every start.
     */
    private var gift: GiftBean? = null
    /**
     * Chooses which id is sent as gift_id: gift.id when 0, gift.gift_id for any other value.
     */
    private var giftType = 0
    internal var room_id: String = ""
    internal var userAdapter: PitAdapter? = null
    /**
     * Set by code-11 events. The one-key layout only appears on page 1 when this is positive, and
     * the value is shown in the one-key confirmation text.
     */
    internal var allPrice = 0
    private var chatrooms: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.dialog_give_gift
    }

    /**
     * Undoes the EventBus registration made in initAll, whichever way the dialog closes.
     */
    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    override fun initAll() {
        EventBusUtils.register(this)

        // Pit number to preselect. It is -1 only when there are no arguments; if arguments exist
        // but lack "pit", getInt returns 0.
        val type = arguments?.getInt("pit") ?: -1

        room_id = arguments?.getString("id") ?: ""
        chatrooms = arguments?.getString("chatrooms") ?: ""

        // Requires "bean" to hold the seat list. A null there fails this cast to a non-null list.
        val list2 = arguments?.getSerializable("bean") as MutableList<RoomDetailBean.HousePitBean>

        numberRecycler.layoutManager = LinearLayoutManager(context)
        val adapter = NumberAdapter(NumberUtil.numbers)
        // Clicking an item's root view copies its number into numberText and then toggles the
        // picker closed.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.root) {
                val numbers = adapter.data

                val textView: TextView = requireView().findViewById(R.id.numberText)
                textView.text = numbers[position].number.toString()

                showNumberRecyclerAnimation()
            }
        }
        numberRecycler.adapter = adapter

        // Runs asynchronously; the diamond total is written later, and only if the view still
        // exists.
        getUserAmount()

        // Copies references into the field, so the reordering and removal below leave the argument
        // list's order alone. isChecked changes, however, land on the same seat objects.
        beenResultLeft.clear()
        for (house in list2) {
            beenResultLeft.add(house)
        }
        // Moves every seat with pit_number 9 to the front, keeping their relative order. For
        // example, pits [1, 9, 2] become [9, 1, 2].
        val houseNumber9 = beenResultLeft.filter { it.pit_number == 9 }
        if (houseNumber9.isNotEmpty()) {
            beenResultLeft.removeAll(houseNumber9)
            beenResultLeft.addAll(0, houseNumber9)
        }
        // Drops seats whose user_id equals the logged-in user's id, so the sender can't pick
        // themselves. Empty seats stay in the list.
        val houseMe = beenResultLeft.filter { it.user_id == AppInstance.getInstance().user.user_id }
        beenResultLeft.removeAll(houseMe)
        // Overwrites any earlier flags: exactly the seats whose pit_number equals type start
        // checked.
        for (house in beenResultLeft) {
            house.isChecked = house.pit_number == type
        }
        pitsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        userAdapter = PitAdapter(beenResultLeft)
        pitsRecycler.adapter = userAdapter

        val titles = arrayOf("热门", "背包")
        // Two pages, passing gift_type 1 and 9 to GiftFragment. Index 1 is the page that may show
        // the one-key layout.
        val fragments = arrayOf<Fragment>(
                GiftFragment.newInstance(Bundle().apply {
                    this.putInt("gift_type", 1)
                }),
                GiftFragment.newInstance(Bundle().apply {
                    this.putInt("gift_type", 9)
                })
        )

        val fpa = CustomFragmentPagerAdapter(fragments, childFragmentManager)

        giftViewPager.adapter = fpa
        // With two pages this evaluates to 1, which keeps both fragments alive while the user
        // switches tabs.
        giftViewPager.offscreenPageLimit = fragments.size - 1

        val mdCommon = CommonNavigator(context)
        mdCommon.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#FF757574")
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.colorAccent)
                colorTransitionPagerTitleView.text = titles[index]
                // Tapping a tab switches the pager and clears that tab's badge.
                colorTransitionPagerTitleView.setOnClickListener {
                    giftViewPager.currentItem = index
                    badgePagerTitleView.badgeView = null
                }
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(ContextCompat.getColor(context, R.color.colorAccent))
                }
            }
        }

        magicIndicator.navigator = mdCommon
        ViewPagerHelper.bind(magicIndicator, giftViewPager)
        // onPageSelected does not fire for the initial page 0, so the first visibility of both
        // layouts comes from the XML.
        giftViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        diamondLayout.visibility = View.VISIBLE
                        oneKeySendLayout.visibility = View.GONE
                    }
                    1 -> {
                        // On page 1 the layouts only swap when there is a backpack value.
                        // Otherwise they stay as page 0 left them.
                        if (allPrice > 0) {
                            diamondLayout.visibility = View.GONE
                            oneKeySendLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }

        })
    }

    /**
     * Delivered on the main thread. Code 11 carries an Int, code 7 a GiftInfo, and code 8 asks for
     * the all-button state to be recomputed; other codes are ignored. A code whose data has a
     * different type fails its cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            11 -> {
                allPrice = event.data as Int
            }
            7 -> {
                val giftInfo = event.data as GiftInfo
                gift = giftInfo.gift
                giftType = giftInfo.giftType
            }
            8 -> {
                checkAllChoose()
            }
        }
    }

    private fun checkAllChoose() {
        // A seat passes if it is empty, its type is not 1, or it is checked. For example, seats
        // [type 1 checked, empty, type 1 unchecked] give false, and an empty list gives true.
        val isChooseAll = beenResultLeft.all { it.user_id.isNullOrEmpty() || it.type != 1 || it.isChecked }
        context?.run {
            if (isChooseAll) {
                allBtn.setTextColor(ContextCompat.getColor(this, R.color.white))
                allBtn.setBackgroundResource(R.drawable.bg_give_all_yellow)
            } else {
                allBtn.setTextColor(Color.parseColor("#FF0A0A0C"))
                allBtn.setBackgroundResource(R.drawable.bg_give_all)
            }
        }
    }

    override fun setListener() {
        // Checks every occupied seat of type 1 and leaves all other flags as they are. It then
        // refreshes the list and restyles the button, which now shows the all-selected style.
        allBtn.setOnClickListener {
            beenResultLeft.forEach {
                if (!it.user_id.isNullOrEmpty() && it.type == 1) {
                    it.isChecked = true
                }
            }
            userAdapter?.setList(beenResultLeft)
            checkAllChoose()
        }
        giveBtn.setOnClickListener {
            // Reads the checked seats from the adapter's data, so any flags toggled in PitAdapter
            // count here.
            val chooseHouses = userAdapter?.data?.filter { it.isChecked }
            if (chooseHouses.isNullOrEmpty()) {
                ToastUtils.showShort("请选择赠送对象")
                return@setOnClickListener
            }
            if (gift == null) {
                ToastUtils.showShort("请选择礼物")
                return@setOnClickListener
            }

            // Joins the chosen seats with commas; pits 2 and 5 with users u2 and u5 give "2,5" and
            // "u2,u5". The non-empty check above guarantees a trailing comma for the substring
            // calls to cut.
            var pits = ""
            var userIds = ""
            chooseHouses.forEach {
                pits += "${it.pit_number},"
                userIds += "${it.user_id},"
            }
            pits = pits.substring(0, pits.length - 1)
            userIds = userIds.substring(0, userIds.length - 1)

            // Stores 1 under "type" before the normal send. The one-key path stores 2 instead.
            PreferencesUtils.putInt(context, "type", 1)

            // The quantity is sent as numberText's text, unparsed.
            newGiveGift(userIds, gift!!, numberText.text.toString(), room_id, pits)
        }
        rootView.setOnClickListener {
            dismiss()
        }
        rechargeBtn.setOnClickListener {
            // Opens RechargeActivity with request code 0. Returning from it runs onStart again,
            // which clears the chosen gift.
            startActivityForResult(AnkoInternals.createIntent(requireActivity(), RechargeActivity::class.java, arrayOf<Pair<String, Any?>>()), 0)
        }
        oneKeySendBtn.setOnClickListener {
            // One-key sending needs exactly one checked seat. Zero or several seats show a toast
            // and stop.
            val currentPositionUser = userAdapter?.data?.filter { it.isChecked }
            currentPositionUser?.let {
                when (it.size) {
                    0 -> {
                        ToastUtils.showShort("请选择赠送对象")
                        return@setOnClickListener
                    }
                    1 -> {
                    }
                    else -> {
                        ToastUtils.showShort("一键赠送只限一个用户")
                        return@setOnClickListener
                    }
                }

                // Confirmation text with the backpack value and the target's nickname, each drawn
                // in the primary color.
                val builder = SpanUtils()
                        .append("确定要将背包礼物(价值")
                        .append(allPrice.toString())
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        .append("钻)全部送给")
                        .append(it.first().nickname.toString())
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        .append("吗？")
                        .create()

                // Cancel does nothing. Confirm stores 2 under "type" and calls oneKeySend for the
                // single chosen seat with type 1.
                DialogHelper.showDialog(mContext, MyDialog.DialogEntity(
                        "温馨提示",
                        builder,
                        "取消",
                        {

                        },
                        "确定",
                        { _ ->
                            PreferencesUtils.putInt(context, "type", 2)

                            // 一键赠送
                            oneKeySend(it.first().user_id, room_id, it.first().pit_number, 1)
                        }
                ), true)
            }
        }
        // numberText, arrowImage and numberLayout all toggle the same quantity picker.
        numberText.setOnClickListener {
            showNumberRecyclerAnimation()
        }
        arrowImage.setOnClickListener {
            showNumberRecyclerAnimation()
        }
        numberLayout.setOnClickListener {
            showNumberRecyclerAnimation()
        }
    }

    fun getUserAmount(){
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(Request::class.java).getUserAmount(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
                    override
                    fun onSuccess(t: Any?) {
                        val bean = JSON.parseObject(JSON.toJSONString(t), UserAmountBean::class.java)
                        view?.findViewById<TextView>(R.id.diamondText)?.run {
                            val diamond = bean?.diamond?.toInt() ?: 0
                            val black_diamond = bean?.black_diamond?.toDouble()?.toInt() ?: 0
                            this.text = "${(diamond + black_diamond)}"
                        }
                    }

                    // Failures are ignored, and the text keeps whatever the layout showed.
                    override fun onError(apiException: Throwable?) {
                    }
                })
                .request()
    }

    /**
     * Sends type 2 when gift.type is 2 and 1 otherwise, with gift_id picked by giftType. On
     * success the dialog closes; server messages are shown as a short toast after the base
     * handling.
     */
    fun newGiveGift(user_id: String, gift: GiftBean, number: String, room_id: String, pit: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(Request::class.java).newGiveGift(HttpSignHelper().buildSecretHttpParams(mapOf(
                        "user_id" to user_id,
                        "gift_id" to if (giftType == 0) gift.id else gift.gift_id,
                        "number" to number,
                        "room_id" to room_id,
                        "pit" to pit,
                        "type" to if (gift.type == 2) 2 else 1
                )))
        request.addCallback(object : CNet.ConerCallBack() {
                    override
                    fun onSuccess(t: Any?) {
                        dismiss()
                    }

                    override fun onMessage(status: Int, msg: String) {
                        super.onMessage(status, msg)
                        ToastUtils.showShort(msg)
                    }

                    override fun onError(apiException: Throwable?) {
                    }
                })
                .request()
    }

    /**
     * Same parameters as newGiveGift, but on another endpoint with the room under "id". On success
     * it also pushes socket messages, posts an event, refreshes the user and dismisses.
     */
    fun giveGift(user_id: String, gift: GiftBean, number: String, room_id: String, pit: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(Request::class.java).giveGift(HttpSignHelper().buildSecretHttpParams(mapOf(
                        "user_id" to user_id,
                        "gift_id" to if (giftType == 0) gift.id else gift.gift_id,
                        "number" to number,
                        "id" to room_id,
                        "pit" to pit,
                        "type" to if (gift.type == 2) 2 else 1
                )))
        request.addCallback(object : CNet.ConerCallBack() {
                    override
                    fun onSuccess(t: Any?) {
                        user_id.split(",")
                        // Stamps the gift with the comma-joined pits and the sender's id before it
                        // is posted as event 103.
                        pit.split(",").forEachIndexed { _, _ ->
                            gift.pits = pit
                            gift.from_user_id = AppInstance.getInstance().user.user_id
                        }
                        // Re-serializes the response into a JSONObject. A luckyBag socket message
                        // is sent only when giftList is present and non-empty, carrying the whole
                        // response as data.
                        val jb = JSON.parseObject(JSON.toJSONString(t))
                        val jsonArray = jb.getJSONArray("giftList")
                        if (jsonArray != null && jsonArray.size != 0) {
                            JSONObject().apply {
                                put("type", "luckyBag")
                                put("token", AppInstance.getInstance().token)
                                put("data", jb)
                                WebSocketUtils.getInstance().sendMessage(toString())
                            }
                        }
                        EventBusUtils.post(EventBusUtils.EventMessage(103, gift))

                        // Socket message describing the gift, with gift_id chosen by giftType as
                        // in the request and the gift's own type sent as type2.
                        val giveGiftJson = JSONObject().apply {
                            put("type", "giveGift")
                            put("token", AppInstance.getInstance().token)
                            put("gift_type", gift.gift_type)
                            put("room_id", room_id)
                            put("user_id", user_id)
                            put("gift_id", if (giftType == 0) gift.id else gift.gift_id)
                            put("number", number)
                            put("add_number", 1)
                            put("pit", pit)
                            put("type2", gift.type)
                            WebSocketUtils.getInstance().sendMessage(toString())
                        }
                        JSONObject().apply {
                            put("type", "refresh2")
                            put("token", AppInstance.getInstance().token)
                            giveGiftJson.put("gift_type", gift.gift_type)
                            put("room_id", room_id)
                            put("user_id", user_id)
                            put("gift_id", if (giftType == 0) gift.id else gift.gift_id)
                            put("number", number)
                            put("add_number", 1)
                            giveGiftJson.put("pit", pit)
                            giveGiftJson.put("type2", gift.type)
                            WebSocketUtils.getInstance().sendMessage(toString())
                        }

                        // Refreshes the cached user before closing.
                        userInfo()

                        dismiss()
                    }

                    override fun onMessage(status: Int, msg: String) {
                        super.onMessage(status, msg)
                        ToastUtils.showShort(msg)
                    }

                    override fun onError(apiException: Throwable?) {
                    }
                })
                .request()
    }

    /**
     * Posts the pit and type as integers. Success refreshes the cached user and closes the dialog;
     * server messages are shown as a long toast.
     */
    fun oneKeySend(user_id: String, room_id: String, pit: Int, type: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(Request::class.java).oneKeySend(HttpSignHelper().buildSecretHttpParams(mapOf(
                        "user_id" to user_id,
                        "room_id" to room_id,
                        "pit" to pit,
                        "type" to type
                )))
        request.addCallback(object : CNet.ConerCallBack() {
                    override
                    fun onSuccess(t: Any?) {
                        // 刷新个人信息
                        userInfo()
                        dismiss()
                    }

                    override fun onMessage(status: Int, msg: String) {
                        super.onMessage(status, msg)
                        ToastUtils.showLong(msg)
                    }

                    override fun onError(apiException: Throwable?) {
                    }
                })
                .request()
    }

    /**
     * Replaces the app-wide user with the parsed LeftMenuBean. initAll's own-seat filter reads
     * that user's id. Failures leave the old user in place.
     */
    fun userInfo() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(Request::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
                    override
                    fun onSuccess(t: Any?) {
                        val bean = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                        AppInstance.getInstance().user = bean
                    }

                    override fun onError(apiException: Throwable?) {
                    }
                })
                .request()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including after returning from RechargeActivity, so a gift must be
        // picked again before giveBtn proceeds.
        gift = null

        // Transparent background, bottom gravity and slide animations make the dialog a bottom
        // sheet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.ShowDialogBottom)
        dialog?.window?.let { fullScreen(it) }

        // Only a positive height shows and sizes bottomView. Otherwise the view keeps its layout
        // state.
        if (navigationBarHeight > 0) {
            bottomView.visibility = View.VISIBLE
            val layoutParams = bottomView.layoutParams
            layoutParams.height = navigationBarHeight
            bottomView.layoutParams = layoutParams
        }
    }

    /**
     * On Lollipop and later, content is laid out under a transparent status bar. On KitKat alone,
     * the window flags are set to exactly the two translucent flags. Cutout handling follows in
     * every case.
     */
    private fun fullScreen(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }

    private fun fitsNotchScreen(window: Window) {
        // From Android P, content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    override fun processLogic() {}

    /**
     * Toggles the picker. GONE shows it, flips the arrow and plays the enter animation. VISIBLE
     * plays the exit animation and resets the arrow. Any other state only plays the exit
     * animation, without changing visibility.
     */
    internal fun showNumberRecyclerAnimation() {
        val animation = when (numberLayout.visibility) {
            View.GONE -> {
                numberLayout.visibility = View.VISIBLE
                // Rotates the arrow around its own center.
                arrowImage.pivotX = (arrowImage.width / 2).toFloat()
                arrowImage.pivotY = (arrowImage.height / 2).toFloat()
                arrowImage.rotation = 180f
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_from_bottom)
            }
            View.VISIBLE -> {
                val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_bottom).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        // The picker is hidden only once the exit animation ends, so the slide-out
                        // stays visible.
                        override fun onAnimationEnd(animation: Animation?) {
                            numberLayout.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }

                    })
                }
                arrowImage.pivotX = (arrowImage.width / 2).toFloat()
                arrowImage.pivotY = (arrowImage.height / 2).toFloat()
                arrowImage.rotation = 0f
                exitAnimation
            }
            else -> {
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_bottom)
            }
        }
        numberLayout.startAnimation(animation)
    }
}
