/*
 * Shows a bottom-anchored dialog for sending gifts to one user in a room. Two pager tabs host
 * GiftFragment lists, and the chosen gift and the backpack total reach this dialog through
 * EventBus events, not direct calls. initAll registers for those events, builds the recipient
 * list, the quantity picker and the tabs, and fetches the balance. setListener wires the send,
 * recharge and one-key buttons to the signed network calls further down. onStart clears the chosen
 * gift, so a gift must be picked again each time the dialog starts before sending works.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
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
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.NumberAdapter
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.NumberUtil
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.PitAdapter
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.dialog_give_gifts.*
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
 * When navigationBarHeight is positive, onStart gives bottomView that height so the content sits
 * above the system navigation bar; 0 leaves bottomView as the layout defines it.
 */
class GiveGiftFragments(val navigationBarHeight: Int = 0) : BaseDialogFragment() {
    /**
     * Filled from the "id" argument and sent as room_id with every gift request.
     */
    private var room_id = ""
    /**
     * The single recipient's id from the arguments, used both as the PitAdapter entry and as the
     * target of a normal send.
     */
    private var user_ids = ""
    private var chatrooms = ""
    /**
     * Set by event code 7 and reset to null in onStart; giveBtn refuses to send while it is null.
     */
    private var gift: GiftBean? = null
    private var userAdapter: PitAdapter? = null
    /**
     * Set by event code 11; only a value above 0 lets the backpack tab show the one-key layout,
     * and the confirm dialog prints it.
     */
    private var allPrice: Int = 0//背包内礼物总价值
    /**
     * Chooses the id field in newGiveGift: 0 sends gift.id, any other value sends gift.gift_id.
     */
    private var giftType = 0

    /**
     * Undoes the EventBus registration made in initAll, whichever way the dialog closes.
     */
    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_give_gifts
    }

    override fun processLogic() {
    }

    override fun initAll() {
        EventBusUtils.register(this)
        room_id = arguments?.getString("id") ?: ""
        user_ids = arguments?.getString("user_ids") ?: ""
        // The page's user is the one recipient, so one-key send gives the backpack to them.
        userAdapter = PitAdapter(mutableListOf(RoomDetailBean.HousePitBean().apply {
            user_id = user_ids
            nickname = arguments?.getString("nickname") ?: ""
            isChecked = true
        }))
        // Tapping a quantity row copies its number into numberText, which giveBtn later sends as
        // the count, and then toggles the picker closed.
        numberRecycler.run {
            layoutManager=LinearLayoutManager(this@GiveGiftFragments.context)
            adapter=
                NumberAdapter(NumberUtil.numbers).apply {
                    setOnItemChildClickListener { adapter, view, position ->
                        when (view.id) {
                            R.id.root -> {
                                numberText.text = data[position].number.toString()
                                showNumberRecyclerAnimation()
                            }
                        }
                    }
                }
        }
        getUserAmount()

        // Tab 0 loads gift_type 1 and tab 1 loads gift_type 9; onPageSelected relies on this
        // order, so reordering the arrays changes which tab shows the one-key layout.
        val titles = arrayOf("热门", "背包")
        val fragments = arrayOf<Fragment>(
            GiftFragment.newInstance(bundleOf("gift_type" to 1)),
            GiftFragment.newInstance(bundleOf("gift_type" to 9))
        )
        giftViewPager.adapter = CustomFragmentPagerAdapter(fragments, childFragmentManager)
        // With two pages the limit is 1, so neither gift page is destroyed when switching tabs.
        giftViewPager.offscreenPageLimit = fragments.size - 1
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#FF757574")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.colorAccent)
                simplePagerTitleView.text = titles[index]
                // Besides switching page, a title click removes that tab's badge.
                simplePagerTitleView.setOnClickListener {
                    giftViewPager.currentItem = index
                    badgePagerTitleView.setBadgeView(null)
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                //设置角标
                badgePagerTitleView.setAutoCancelBadge(true)
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The indicator is a fixed 10dp by 6dp bar with 3dp rounded corners, drawn in the
                // accent color.
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, giftViewPager)
        giftViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only reacts to a page change: selecting the backpack with allPrice at 0 leaves both
            // layouts exactly as they were. For example, arriving from tab 0 keeps diamondLayout
            // visible and the one-key layout hidden.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {//热门礼物
                        diamondLayout.visibility = View.VISIBLE
                        oneKeySendLayout.visibility = View.GONE
                    }
                    1 -> {//背包礼物
                        if (allPrice > 0) {
                            diamondLayout.visibility = View.GONE
                            oneKeySendLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Code 11 must carry an Int and code 7 a GiftInfo; the unchecked casts throw if another
        // type is posted under these codes. Any other code is ignored.
        when (event.code) {
            11 -> {
                allPrice = event.data as Int
            }
            7 -> {
                val giftInfo = event.data as GiftInfo
                gift = giftInfo.gift
                giftType = giftInfo.giftType
            }
        }
    }

    override fun setListener() {
        giveBtn.setOnClickListener {//赠送礼物
            if (gift == null) {
                ToastUtils.showShort("请选择礼物")
                return@setOnClickListener
            }
            // Sends the numberText string as the count, unparsed, with an empty pit. gift!! is
            // safe here only because of the null check above on the same thread.
            newGiveGift(user_ids, gift!!, numberText.text.toString(), room_id, "")
        }

        // Tapping the dialog's outer area closes it.
        rootView.setOnClickListener {//销毁Fragment
            dismiss()
        }

        rechargeBtn.setOnClickListener {
            startActivityForResult(AnkoInternals.createIntent(requireActivity(), RechargeActivity::class.java, arrayOf()), 0)
        }

        oneKeySendBtn.setOnClickListener {//一键赠送
            // Returns silently when the adapter is null. As built in initAll, the list holds
            // exactly one checked user, so the single-user branch normally runs.
            val checkUsers = userAdapter?.data?.filter { it.isChecked } ?: return@setOnClickListener
            when (checkUsers.size) {
                0 -> {
                    ToastUtils.showShort("请选择赠送对象")
                    return@setOnClickListener
                }
                1 -> {
                    DialogHelper.showDialog(
                        mContext,
                        MyDialog.DialogEntity("温馨提示",
                            SpanUtils()
                                .append("确定要将背包礼物(价值")
                                .append(allPrice.toString()).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                                .append("钻)全部送给").append(checkUsers.first().nickname.toString()).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                                .append("吗？")
                                .create(),
                            "取消",
                            {},
                            "确定",
                            {
                                // Passes the pit_number from the recipient entry and a fixed type
                                // of 1.
                                oneKeySend(checkUsers.first().user_id, this@GiveGiftFragments.room_id, checkUsers.first().pit_number, 1)
                            }),
                        true)
                }
                else -> {
                    ToastUtils.showShort("一键赠送只限一个用户")
                    return@setOnClickListener
                }
            }
        }

        numberText.setOnClickListener {//数量选择器
            showNumberRecyclerAnimation()
        }

        arrowImage.setOnClickListener {//数量选择器
            showNumberRecyclerAnimation()
        }

        // numberLayout fills the area around the picker, so a tap outside the list toggles it
        // closed.
        numberLayout.setOnClickListener {//选择视图框以外时隐藏数量选择器
            showNumberRecyclerAnimation()
        }
    }

    //获取用户钻石和黑钻数量
    fun getUserAmount() {
        // Fetches the balance and shows diamond plus black diamond as one number in diamondText;
        // errors are ignored and leave the text unchanged.
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(Request::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(mapOf<String, String>())
        request.mCall = service.getUserAmount(params)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Serializes the untyped reply to JSON and parses it back, turning the generic
                // response into a UserAmountBean.
                val bean = JSON.parseObject<UserAmountBean>(JSON.toJSONString(t), UserAmountBean::class.java)
                diamondText?.run {
                    // A null bean or null field counts as 0. black_diamond goes through Double
                    // before truncation, so diamond 120 and black_diamond 30.5 display as 150. The
                    // safe call skips the update when the view is gone by the time the reply
                    // arrives.
                    text = ((bean?.diamond?.toInt() ?: 0) + (bean?.black_diamond?.toDouble()?.toInt() ?: 0)).toString()
                }
            }

            override fun onError(apiException: Throwable?) {
            }
        }).request()
    }

    fun newGiveGift(user_id: String,
                    gift: GiftBean,
                    number: String,
                    room_id: String,
                    pit: String) {
        val request = CNet.CRequest()
        // Builds the form fields for a normal send, which are then signed by HttpSignHelper before
        // posting.
        val params = mapOf(
            "user_id" to user_id,
            "gift_id" to if (giftType == 0) gift.id else gift.gift_id,
            "number" to number,
            "room_id" to room_id,
            "pit" to pit,
            "type" to if (gift.type == 2) 2 else 1
        )
        val service = CNet.retrofit.create(Request::class.java)
        val param = HttpSignHelper().buildSecretHttpParams(params)
        request.mCall = service.newGiveGift(param)
        request.addCallback(
            object : CNet.ConerCallBack() {
                override fun onSuccess(bean: Any?) {
                    // The dialog closes only on success; a server message leaves it open so the
                    // user can retry.
                    dismiss()
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Shows the server's message text after the base handling runs.
                    ToastUtils.showShort(msg)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
    }

    //一键赠送
    fun oneKeySend(user_id: String,
                   room_id: String,
                   pit: Int,
                   type: Int) {
        val request = CNet.CRequest()
        val params = mapOf(
            "user_id" to user_id,
            "room_id" to room_id,
            "pit" to pit,
            "type" to type
        )
        val service = CNet.retrofit.create(Request::class.java)
        val param = HttpSignHelper().buildSecretHttpParams(params)
        request.mCall = service.oneKeySend(param)
        request.addCallback(
            object : CNet.ConerCallBack() {
                override fun onSuccess(bean: Any?) {
                    // Re-fetches the user profile into AppInstance before the dialog closes; the
                    // fetch is asynchronous and finishes after dismiss.
                    userInfo()
                    dismiss()
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    ToastUtils.showLong(msg)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
    }

    /**
     * Replaces the user stored in AppInstance with the server's current profile; failures leave
     * the old one in place.
     */
    fun userInfo() {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(Request::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(mapOf<String, String>())
        request.mCall = service.getLeftUserInfo(params)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Uses the same JSON round trip as getUserAmount to turn the reply into a
                // LeftMenuBean.
                val user = JSON.parseObject<LeftMenuBean>(JSON.toJSONString(t), LeftMenuBean::class.java)
                AppInstance.getInstance().user = user
            }

            override fun onError(apiException: Throwable?) {
            }
        }).request()
    }

    override fun onStart() {
        super.onStart()
        // Clears the selection on every start, so an earlier pick never carries over into a
        // reopened dialog.
        gift = null
        dialog?.let {
            // A transparent background and bottom gravity let the layout itself draw the visible
            // sheet, which slides in with the ShowDialogBottom animation.
            it.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            it.window?.setGravity(Gravity.BOTTOM) //可设置dialog的位置
            it.window?.setWindowAnimations(R.style.ShowDialogBottom) // 添加动画
            it.window?.let { window -> fullScreen(window) }
        }

        // Only a positive height reveals bottomView; with the default 0 it keeps the layout's
        // visibility.
        if (navigationBarHeight > 0) {
            bottomView.visibility = View.VISIBLE
            val params = bottomView.layoutParams
            params.height = navigationBarHeight
            bottomView.layoutParams = params
        }
    }

    // 全屏顯示
    private fun fullScreen(window: Window?) {
        if (window == null) return
        // On Lollipop and later, content is laid out behind a transparent status bar. On KitKat,
        // translucent status and navigation flags are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Asks for a stable layout that extends under the status bar, so content starts at
                // the top of the screen.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // 透明狀態欄
                window.addFlags(Int.MIN_VALUE)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // This assigns rather than adds, so afterwards these two are the only window flags
                // set.
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }

    private fun fitsNotchScreen(window: Window) {
        // Android 9.0 新特性：屏擊適配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            // On Android 9 and later, this lets the window extend into the display cutout along
            // the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }
    }

    fun showNumberRecyclerAnimation() {
        // Toggles the picker according to its current visibility. VISIBLE plays the exit
        // animation, GONE shows it and plays the enter animation, and INVISIBLE plays the exit
        // animation without changing visibility.
        val animation = when (numberLayout.visibility) {
            View.VISIBLE -> {
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_bottom).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // Hides the picker only after the exit animation ends, so it stays
                            // visible while sliding out.
                            numberLayout.visibility = View.GONE
                        }
                    })
                    // Centers the pivot before resetting the rotation; 0 marks the picker closed
                    // and 180 marks it open.
                    arrowImage.pivotX = (arrowImage.width / 2).toFloat()
                    arrowImage.pivotY = (arrowImage.height / 2).toFloat()
                    arrowImage.rotation = 0F
                }
            }
            View.GONE -> {
                // The picker must be made visible before the enter animation starts, or the
                // animation would play on a view that is not shown.
                numberLayout.visibility = View.VISIBLE
                arrowImage.pivotX = (arrowImage.width / 2).toFloat()
                arrowImage.pivotY = (arrowImage.height / 2).toFloat()
                arrowImage.rotation = 180F
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_from_bottom)
            }
            else -> {
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_bottom)
            }
        }
        numberLayout.startAnimation(animation)
    }

    /**
     * These are form-encoded POST endpoints resolved against CNet.retrofit's base URL. Callers
     * pass maps already signed by HttpSignHelper.
     */
    interface Request : BaseRequestInterface {
        //赠送礼物
        @POST("api/UserRoomApi/newGiveGift")
        @FormUrlEncoded
        fun newGiveGift(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

        //一键赠送
        @POST("api/userRoomApi/backpackOneClick")
        @FormUrlEncoded
        fun oneKeySend(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    }
}
