/*
 * Binds recharge options into grid cells showing the diamond count and a yuan price, and
 * highlights the cell whose position matches chooseIndex. Clicks are registered on the layout
 * child view, so the activity gets them through its child-click listener.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class RechargeAdapter(list: MutableList<RechargeBean>) :
    BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_recharge, list) {
    init {
        addChildClickViewIds(R.id.layout)

    }
    /**
     * A value of -1 matches no position, so nothing is highlighted; whoever changes it must
     * refresh the list.
     */
    var chooseIndex = -1
    override fun convert(holder: BaseViewHolder, item: RechargeBean) {
        holder.setText(R.id.bottom, item.diamonds)
        holder.setText(R.id.top, "￥${item.money}")

        if (chooseIndex==holder.adapterPosition){
            holder.setTextColor(R.id.bottom, Color.parseColor("#FF0C0C0C"))
            holder.setBackgroundResource(R.id.layout, R.mipmap.bg_recharge_item)
        }else{
            holder.setTextColor(R.id.bottom, Color.parseColor("#FFF9892F"))
            holder.setBackgroundResource(R.id.layout, R.mipmap.bg_recharge_item_normal)
        }
    }
}
