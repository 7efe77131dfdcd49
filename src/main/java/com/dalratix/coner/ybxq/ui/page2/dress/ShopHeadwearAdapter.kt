/*
 * Binds headwear shop entries to grid cells that show an image and a price/duration label, and
 * marks one chosen cell's buy button. Registering tv_buy for child clicks lets the host receive
 * buy taps. When thisPosition is 9999, no selection is shown. Otherwise, after the normal binding,
 * the buy button at thisPosition gets the corner drawable and every other data row gets the plain
 * one.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class ShopHeadwearAdapter(data: MutableList<ShopBean.HeadWearListBean>) :
    BaseQuickAdapter<ShopBean.HeadWearListBean, BaseViewHolder>(
        R.layout.item_dress_shopheadwear, data
    ) {

    var chooseIndex = -1

    var thisPosition = 0;

    init {
        addChildClickViewIds(R.id.tv_buy)
        thisPosition=9999
    }

    override fun convert(holder: BaseViewHolder, item: ShopBean.HeadWearListBean) {
        // For price "30" and days "7", the label reads "30钻 / 7天".
        holder.setText(R.id.tv_price, item.price + "钻" + " / " + item.days + "天")
        holder.setVisible(R.id.tv_price, true)
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.picture)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (thisPosition!=9999){
            if (position == thisPosition) {
                holder.setBackgroundResource(R.id.tv_buy, R.drawable.bg_admin_shop_corner)
            } else if (position < data.size) {
                holder.setBackgroundResource(R.id.tv_buy, R.drawable.bg_admin_shop)
            }
        }
    }
}
