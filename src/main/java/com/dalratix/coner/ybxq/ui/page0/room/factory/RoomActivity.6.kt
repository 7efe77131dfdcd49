package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.GiveGiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.howtoplay.DialogWishTreeHowToPlay
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.myharvest.DialogWishTreeMyHarvest
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarAdapter
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.opensource.svgaplayer.SVGAImageView
import org.jetbrains.anko.internals.AnkoInternals

class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {


    lateinit var listener: OnBaseClickListener // 点击事件
        private set


    var mDetector:GestureDetector? = null // 滑动事件
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Swipes reach the gesture detector only when randoomIndex is not -2 and the random-room
        // cover is hidden. Under those conditions mDetector must already be set, or the !! throws.
        // The event is always passed on to super, so the detector never consumes touches.
        if (randoomIndex!= -2){

            if (findViewById<LinearLayout>(com.dalratix.coner.ybxq.R.id.ll_random_room_cover).visibility != View.VISIBLE){
                mDetector!!.onTouchEvent(ev) // 手势监听关键之处 这里手势处理
            }

        }

        return super.dispatchTouchEvent(ev)

    }




    /**
     * 安全fragment
     */
    protected fun safeAddFragment(fragment: DialogFragment?, tag: String) { // 标签
        // A null fragment is ignored. Otherwise this toggles: it dismisses the fragment if already
        // added and shows it under the tag if not.
        fragment?.run { // 如果存在
            if (this.isAdded) { // 已添加就dismiss掉
                this@run.dismiss() // 不显示这个对话框
            } else {
                this@run.show(supportFragmentManager, tag)


            }
        }
    }

    var text_demon: TextView? = null
    private fun initPop(){
        val view = LayoutInflater.from(this).inflate(com.dalratix.coner.ybxq.R.layout.pop_filter, null)
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        popupWindow.contentView = view

        val svga = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.iv_ripple) as SVGAImageView
        val image = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.image_svga) as ImageView
        val linear = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as LinearLayout
        val btn1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn1) as Button
        val btn2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn2) as Button
        val btn3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn3) as Button
        val linear1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn1) as LinearLayout
        val linear2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn2) as LinearLayout
        val linear3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn3) as LinearLayout
        text_demon = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.text_demon) as TextView?
        val callet = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.callet_btn) as Button

        // 查询余额
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(GiveGiftFragment.Request::class.java)
                    .getUserAmount(HttpSignHelper().buildSecretHttpParams(emptyMap()))
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(it: Any?) {
                    val bean = JSON.parseObject(
                        JSON.toJSONString(it),
                        UserAmountBean::class.java
                    )
                    // text_demon is read when the response arrives, not when the request starts.
                    // If a second popup opened in the meantime, the balance lands in the newer
                    // popup's label.
                    text_demon?.let {
                        it.text =
                            "钻石:" + ((bean?.diamond?.toInt()
                                ?: 0) + (bean?.black_diamond?.toDouble()?.toInt() ?: 0))
                    }
                }

                // Failures are ignored, so the label keeps whatever the layout gives it.
                override fun onError(apiException: Throwable?) {}
            }).request()



        // Outside-touchable plus focusable lets a tap outside the window dismiss it. Disabling
        // clipping lets the full-screen window extend past the screen bounds.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false

        //点击事件
        image.setOnClickListener(RoomActivityInitPop3(popupWindow))

        callet.setOnClickListener{
            // Starts recharge with request code 0 and no extras.
            AnkoInternals.internalStartActivityForResult(this, RechargeActivity::class.java, 0, arrayOf())
        }

        linear3.setOnClickListener{
            DialogWishTreeMyHarvest(context = this,navigationBarHeight =  navigationBarHeight).run {
                show()
            }
        }

        linear2.setOnClickListener{
            DialogWishTreeHowToPlay(this,navigationBarHeight).run {
                show()
            }
        }

        linear1.setOnClickListener{
            // type must be set before both calls, because getWishPool receives it and initroom
            // builds StarAdapter from it.
            type = 1

            mViewModel.getWishPool(type, 0)
            initroom()
        }


        btn1.setOnClickListener(RoomActivityInitPop8(this, image, svga))
        btn2.setOnClickListener(RoomActivityInitPop9(this, image, svga))
        btn3.setOnClickListener(RoomActivityInitPop10(this, image, svga))
        linear.setOnClickListener(RoomActivityInitPop11(popupWindow))
        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)



    }

    /**
     * 1 when the planet list is opened from initPop, 2 when it is opened from initPop2.
     */
    private var type = 1 // 许愿类型
    private lateinit var adapter: StarAdapter
    private var bean: RoomDetailBean? = null

    // 弹出星球列表
    private fun initroom() {
        val view = LayoutInflater.from(this)
            .inflate(com.dalratix.coner.ybxq.R.layout.fragment_star, null)
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.contentView = view
        val cl = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as ConstraintLayout
        val rv = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.starRecycler) as RecyclerView
        cl.setOnClickListener(RoomActivityInitroom1(popupWindow))
        //配置列表
        rv.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {

                return true //允许滚动
            }
        }
        // The adapter starts with an empty list. Each initroom call replaces this field, so it
        // only refers to the most recently opened list.
        adapter = StarAdapter(type, arrayListOf())
        rv.adapter = adapter


        popupWindow.isOutsideTouchable = true //设置点击窗口外边窗口消失
        popupWindow.isFocusable = true //设置窗口获取焦点
        // Same dismissal and unclipped behaviour as the filter popup.
        popupWindow.isClippingEnabled = false


        //显示位置,底部全屏
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }


    /**
     * -2 turns off swipe handling in dispatchTouchEvent.
     */
    private var randoomIndex = 0 // 随机的序列号

    /**
     * Same popup flow as initPop, but it uses the pop_filters layout, wish type 2 and its own
     * listener classes.
     */
    private fun initPop2() {
        val view = LayoutInflater.from(this)
            .inflate(com.dalratix.coner.ybxq.R.layout.pop_filters, null)
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.contentView = view

        val svga = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.iv_ripple) as SVGAImageView
        val image = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.image_svga) as ImageView
        val linear = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as LinearLayout
        val btn1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn1) as Button
        val btn2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn2) as Button
        val btn3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn3) as Button
        val linear1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn1) as LinearLayout
        val linear2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn2) as LinearLayout
        val linear3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn3) as LinearLayout
        // Overwrites the shared label field, so a balance response still pending from initPop now
        // writes here.
        text_demon = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.text_demon) as TextView?
        val callet = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.callet_btn) as Button

        // 查询余额
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(GiveGiftFragment.Request::class.java)
                    .getUserAmount(HttpSignHelper().buildSecretHttpParams(emptyMap()))
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(it: Any?) {
                    val bean = JSON.parseObject(
                        JSON.toJSONString(it),
                        UserAmountBean::class.java
                    )
                    text_demon?.let {
                        it.text =
                            "钻石:" + ((bean?.diamond?.toInt()
                                ?: 0) +
                                    (bean?.black_diamond?.toDouble()?.toInt() ?: 0))
                    }
                }

                override fun onError(apiException: Throwable?) {}
            }).request()


        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false

        //点击事件
        image.setOnClickListener(RoomActivityInitPop2_3(popupWindow))

        linear1.setOnClickListener {

            // Set before the fetch and before initroom, which reads it for the adapter.
            type = 2
            mViewModel.getWishPool(type, 0) //获取许愿池
            initroom()

        }
        callet.setOnClickListener{
            AnkoInternals.internalStartActivityForResult(this, RechargeActivity::class.java, 0, arrayOf())
        }

        linear3.setOnClickListener{
            DialogWishTreeMyHarvest(context = this,navigationBarHeight =  navigationBarHeight).run {
                show()
            }
        }

        linear2.setOnClickListener{
            DialogWishTreeHowToPlay(this,navigationBarHeight).run {
                show()
            }
        }



        btn1.setOnClickListener(RoomActivityInitPop2_8(this, image, svga))
        btn2.setOnClickListener(RoomActivityInitPop2_9(this, image, svga))
        btn3.setOnClickListener(RoomActivityInitPop2_10(this, image, svga))
        linear.setOnClickListener(RoomActivityInitPop2_11(popupWindow))


        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    }
}
