/*
 * Shows a non-scrolling five-column grid of prize items for one type and reacts to draw results.
 * initAll reads the type, builds the grid and adapter, and fires three view-model requests; their
 * results arrive through the observers registered in setListener. Tapping an item's gift area
 * loads its picture and shows a dialog with the name, a 50dp image and the price. Draw results
 * refresh the balance, open a result dialog and forward the gift list over the websocket. The
 * event-bus registration in initAll is paired with the unregister in onDestroy.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import android.graphics.Bitmap
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ImageUtils
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import kotlinx.android.synthetic.main.fragment_star.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Build through newInstance so the arguments Bundle, and with it the type, is attached before
 * initAll runs.
 */
class StarFragment(val navigationBarHeight: Int = 0) : BaseFragment<StarViewModel>() {

    /**
     * Defaults to 1 until initAll reads the "type" argument; the adapter and getWishPool both take
     * this value.
     */
    private var type = 1

    private var adapter: StarAdapter? = null

    override fun getLayoutRes() = R.layout.fragment_star

    override fun initAll() {
        EventBusUtils.register(this)
        // Bundle.getInt yields 0 for a missing key, so the fallback of 1 applies only when
        // arguments itself is null.
        type = arguments?.getInt("type") ?: 1
        // Vertical scrolling is turned off, so all rows are laid out in full; for example, 12
        // items give three rows of five.
        view!!.starRecycler.layoutManager = object : GridLayoutManager(context, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter starts empty, and the getWishPool observer fills it through setList.
        adapter = StarAdapter(type, mutableListOf()).apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.giftContLayout) {
                    activity?.let { ac ->
                        val bean = data[position]
                        // The dialog is built only in onSuccess, so nothing is shown unless the
                        // bitmap loads.
                        ImageLoader.getImageBitmap(activity, bean.picture,
                            object : ImageLoader.OnBitmapListener {
                                override fun onSuccess(bitmap: Bitmap) {
                                    // The message is the picture scaled to 50x50dp followed by the
                                    // price text, with a single confirm button whose action is
                                    // empty.
                                    DialogHelper.showDialog(
                                        ac,
                                        MyDialog.DialogEntity(bean.name,
                                            SpanUtils().appendImage(
                                                ImageUtils.scale(
                                                    bitmap,
                                                    SizeUtils.dp2px(50f),
                                                    SizeUtils.dp2px(50f),
                                                )
                                            ).append(" 价值${bean.price}钻").create()
                                            , "确定") {}, false
                                    )
                                }
                            })
                    }
                }
            }
        }
        view!!.starRecycler.adapter = adapter
        // These three calls only start the requests; their results are handled by the observers in
        // setListener.
        mViewModel.getWishPool(type, 0)
        mViewModel.grandPrizeBanner()
        mViewModel.getUserAmount()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Code 7001 is the only event handled; it re-fetches the balance, and every other code is
        // ignored.
        when (event.code) {
            7001 -> {
                mViewModel.getUserAmount()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        observe(mViewModel.getWishPool) {
            it.let { list ->
                adapter?.setList(list)
            }
        }
        observe(mViewModel.grandPrizeBanner) {
            val list = arrayListOf<String>()
            it.forEach { bean ->
                list.add("恭喜${bean.user_name}探索到价值${bean.price}钻的${bean.gift_name}x${bean.number}")
            }
        }
        // The balance is refreshed before the result dialog opens; the dialog's callback clears
        // opening.
        observe(mViewModel.useTicketLuckyDraw) {
            mViewModel.getUserAmount()
            try {
                // An exception from building or showing the dialog is swallowed, so the websocket
                // message below is still sent.
                DialogWishResult(mContext, it) { opening = false }.show()
            } catch (e: Exception) {

            }
            // The result is serialized and parsed back, so "gift" is embedded as a nested JSON
            // array and not as a string.
            JSONObject().apply {
                put("type", "luckDraw")
                put("token", AppInstance.getInstance().token)
                put("gift", JSONArray.parseArray(JSON.toJSONString(it)))
                WebSocketUtils.getInstance().sendMessage(this.toString())
            }


        }
        // Both failure paths clear opening, as the dialog callback does on success.
        observe(mViewModel.useTicketLuckyDrawError) {
            opening = false
        }
        observe(mViewModel.useTicketLuckyDrawFaild) {
            opening = false
        }
    }

    /**
     * Flag marking a draw in progress; this class only clears it.
     */
    private var opening = false

    companion object {
        fun newInstance(navigationBarHeight: Int, args: Bundle?) =
            StarFragment(navigationBarHeight).apply {
                arguments = args
            }
    }
}
