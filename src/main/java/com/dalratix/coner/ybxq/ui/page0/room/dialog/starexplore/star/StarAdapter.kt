/*
 * Binds StarBean items to item_star cells, showing each item's picture, its name, and its price
 * prefixed with 价值.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class StarAdapter(val type: Int, data: MutableList<StarBean>) :
    BaseQuickAdapter<StarBean, BaseViewHolder>(
        R.layout.item_star,
        data
    ) {
    init {
        // Clicks on giftContLayout are delivered to the adapter's child-click listener, which lets
        // the host react to taps on a gift.
        addChildClickViewIds(R.id.giftContLayout)
    }

    override fun convert(holder: BaseViewHolder, item: StarBean) {
        ImageLoader.loadImage3(
            context,
            holder.getView(R.id.giftImage),
            item.picture
        )
        //设置名字
        holder.setText(R.id.giftName, item.name.toString())
        //设置价值
        holder.setText(R.id.priceName,"价值"+item.price)


    }
}
