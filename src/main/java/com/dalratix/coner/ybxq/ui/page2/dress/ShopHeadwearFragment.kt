/*
 * Shows headwear goods in a two-column grid and lets the user buy one or give it to someone.
 * Tapping an item's buy view reveals a panel whose two buttons are then bound to that item. One
 * button buys directly, and the other opens FollowActivity to pick a recipient and completes the
 * order in onActivityResult. The order_type set by each button is read later by the purchase
 * observer to choose which toast to show, while goodsId and price carry the item across the
 * activity round trip.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.followpeople.FollowActivity
import kotlinx.android.synthetic.main.fragment_shopheadwear.*

class ShopHeadwearFragment : BaseFragment<DressViewModel>() {

    var adapterShop:ShopHeadwearAdapter ? = null

    var type  = 1

    var goodsId = ""

    var price = ""

    // Page number for the list: page 1 replaces the adapter's data, and higher pages append to it.
    var p = 1

    var t = ""

    // 1 marks a direct purchase and 2 a gift. It is set before the request is sent, so the
    // buyGoods observer and onActivityResult see the matching mode.
    var order_type = 0

    override fun initAll() {
        recyclerView.layoutManager =  GridLayoutManager(mContext, 2)
        adapterShop = ShopHeadwearAdapter(ArrayList())
        recyclerView.adapter = adapterShop
        addFootView()
        mViewModel.HeadWearList()
    }

    private fun addFootView(){
        context?.run {
            val  view = View(this)
            view.setBackgroundResource(R.color.white)
            // Adds a blank white footer, 70dp high and full width. It is added only while the
            // fragment has a context.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(70f))
            view.layoutParams = layoutParams
            adapterShop?.addFooterView(view)
        }
    }

    override fun setListener() {
        adapterShop?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapterShop?.getItem(position)
                if(view.id == R.id.tv_buy && bean!=null){
                    rela_shop.visibility = View.VISIBLE
                    // These listeners are replaced on every tap, so each button acts on the most
                    // recently tapped item.
                    button.setOnClickListener {
                        order_type = 2
                        goodsId = bean.id
                        price = bean.price
                        startActivityForResult(Intent(activity,FollowActivity::class.java),6)
                    }
                    buttons.setOnClickListener {
                        order_type = 1
                        mViewModel.buyGoods(2,1,1,bean.id,bean.price,"")
                    }
                    // Marks the tapped row and redraws every row so the adapter can show the
                    // selection.
                    adapterShop?.thisPosition = position
                    adapterShop!!.notifyDataSetChanged()
                }
            }
        })


        observe(mViewModel.buyGoods) {
            if (order_type == 1){
                ToastUtils.showLong("购买成功")
            }
            else{
                ToastUtils.showLong("赠送成功")
            }
        }

        observe(mViewModel.HeadWearList) {
            if (p == 1) {
                if (it.isNullOrEmpty()) {
                    adapterShop?.setNewData(ArrayList())
                    adapterShop?.setEmptyView(R.layout.layout_empty)
                    return@observe
                } else {
                    adapterShop?.setNewData(it!!)
                }
            } else {
                if (it.isNullOrEmpty()) {
                    // An empty later page rolls p back, so the same page number is used again on
                    // the next load.
                    p--
                    return@observe
                }
                adapterShop?.addData(it!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val userId = data?.getStringExtra("user_id")
        // Proceeds only when the result code is 6 and a user_id extra came back. The goodsId and
        // price stored by the gift button identify the item.
        if (resultCode == 6 && userId != null){
            mViewModel.buyGoods(2,order_type,1,goodsId,price,userId)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_shopheadwear
    }


    companion object {
         fun newInstance(args: Bundle?): ShopHeadwearFragment {
            val fragment = ShopHeadwearFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
