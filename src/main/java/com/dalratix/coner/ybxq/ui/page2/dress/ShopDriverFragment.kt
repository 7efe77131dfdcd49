/*
 * Shows shop items in a two-column grid loaded through the view model and lets the user buy one or
 * give it as a gift. Tapping an item's top area or price reveals the rela_shop panel and binds its
 * two buttons to that item. The buy button calls buyGoods directly. The gift button stores the
 * item and opens FollowActivity to pick a recipient, and the request is sent in onActivityResult.
 * The buyGoods observer reads order_type to choose its toast, so order_type must be set before
 * each request.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.followpeople.FollowActivity

import kotlinx.android.synthetic.main.fragment_shopdriver.*

class ShopDriverFragment : BaseFragment<DressViewModel>() {
    companion object {
        fun newInstance(args: Bundle?): ShopDriverFragment {
            return ShopDriverFragment().apply { arguments = args }
        }
    }

    var adapterShop: ShopDriverAdapter? = null

    // Set to 1 for a purchase and 2 for a gift, and read back when the buyGoods result arrives.
    var order_type = 0

    // Page counter: 1 makes the DriverList result replace the list, and any other value appends to
    // it.
    var p = 1
    var type = 1
    var t = ""
    // goodsId and price carry the tapped item across the FollowActivity round trip for use in
    // onActivityResult.
    var goodsId = ""
    var price = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_shopdriver
    }

    override fun initAll() {
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        adapterShop = ShopDriverAdapter(arrayListOf())
        recyclerView.adapter = adapterShop
        // Adds a blank white footer 70dp tall to the bottom of the grid.
        addFootView()
        mViewModel.DriverList()
    }

    private fun addFootView() {
        val view = context?.let { View(it) }
        view?.run {
            setBackgroundResource(R.color.white)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(70f)
            )
            adapterShop?.addFooterView(this)
        }
    }

    override fun setListener() {
        super.setListener()
        adapterShop?.setOnItemChildClickListener { _, view, postion ->
            val item = adapterShop?.getItem(postion)
            when (view.id) {
                R.id.ll_top, R.id.tv_price -> {
                    if (item == null) return@setOnItemChildClickListener
                    rela_shop.visibility = View.VISIBLE
                    // The listeners are reassigned on every tap, so both buttons always act on the
                    // most recently tapped item.
                    button.setOnClickListener {
                        order_type = 2//赠送
                        goodsId = item.id
                        price = item.price
                        val intent1 = Intent(activity, FollowActivity::class.java)
                        startActivityForResult(intent1, 6)
                    }
                    buttons.setOnClickListener {
                        order_type = 1
                        mViewModel.buyGoods(1, order_type, 1, item.id, item.price, "")
                    }
                    // Records the tapped position on the adapter and rebinds every row so the
                    // selection display updates.
                    adapterShop?.thisPosition = postion
                    adapterShop!!.notifyDataSetChanged()
                }
            }
        }

        observe(mViewModel.buyGoods) {
            if (order_type == 1) {
                ToastUtils.showLong("购买成功")
            } else {
                ToastUtils.showLong("赠送成功")
            }
        }

        observe(mViewModel.DriverList) {
            // On page 1, an empty or null result clears the list and shows the empty layout. On a
            // later page, say p = 3, an empty result steps p back to 2 and adds nothing.
            if (p == 1) {
                if (it == null || it.size == 0) {
                    adapterShop?.setNewData(arrayListOf())
                    adapterShop?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapterShop?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    p--
                } else {
                    adapterShop?.addData(it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val user_id = data?.getStringExtra("user_id")
        //赠送
        if (resultCode == 6 && user_id != null) {
            mViewModel.buyGoods(1, order_type, 1, goodsId, price, user_id)
        }
    }
}
