/*
 * Binds each ExploreGiftBean to an item_explore_result cell, showing its picture, title, price
 * prefixed with 价值, and a multiplier badge.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

/**
 * The passed list becomes the adapter's backing data.
 */
class ExploreGiftAdapter(data: MutableList<ExploreGiftBean>) :
    BaseQuickAdapter<ExploreGiftBean, BaseViewHolder>(R.layout.item_explore_result,data) {

    override fun convert(holder: BaseViewHolder, item: ExploreGiftBean) {
        ImageLoader.loadImage3(
            context,
            holder.getView(R.id.giftImage),
            item.picture
        )
        //设置名字
        holder.setText(R.id.giftName, item.prize_title.toString())
        //设置价值
        holder.setText(R.id.priceName,"价值"+item.price)
        //设置倍率
        if (item.number<=1){
            // The badge is hidden when number is 0 or 1. For example, number 3 shows the badge
            // with the text 3.
            holder.setVisible(R.id.tvMult,false)
        }else{
            holder.setVisible(R.id.tvMult,true)
        }
        // The text is set whether or not the badge is visible.
        holder.setText(R.id.tvMult,item.number.toString())
    }
}
