/*
 * Binds driver items in a grid cell with price, days and picture, and highlights one chosen cell.
 * The owner sets thisPosition; until then, backgrounds stay as the layout defines them.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class ShopDriverAdapter(data: MutableList<ShopBean.DriverListBean>) :
    BaseQuickAdapter<ShopBean.DriverListBean, BaseViewHolder>(
        R.layout.item_dress_shopheadwear,
        data
    ) {
    var thisPosition : Int

    init {
        addChildClickViewIds(R.id.ll_top, R.id.tv_price)
        // 9999 means nothing is selected, and onBindViewHolder then leaves all backgrounds
        // unchanged.
        thisPosition = 9999
    }

    override fun convert(holder: BaseViewHolder, item: ShopBean.DriverListBean) {
        // For example, price 100 and days 7 show "100钻 / 7天".
        holder.setText(R.id.tv_price, "${item.price}钻 / ${item.days}天")
        holder.setVisible(R.id.tv_price, true)
        ImageLoader.loadImage(context,holder.getView(R.id.iv),item.picture)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (thisPosition != 9999){
            if (position == thisPosition){
                holder.setBackgroundResource(R.id.ll_top,R.drawable.bg_admin_shop_corner)
            }else{
                // Rows at or past data.size, such as a footer, keep their own background.
                if (position < data.size){
                    holder.setBackgroundResource(R.id.ll_top,R.drawable.bg_admin_shop)
                }
            }
        }
    }
}
