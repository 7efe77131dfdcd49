/*
 * Shows BagBean items as item_gift_driver rows, with title and picture from driver_info plus the
 * day text; a status of 1 is drawn as selected with llTime visible. thisPosition lets the host
 * force one highlighted row: onBindViewHolder runs convert through super and then overrides the
 * background.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class DriverAdapter(data: MutableList<BagBean>) :
    BaseQuickAdapter<BagBean, BaseViewHolder>(R.layout.item_gift_driver, data) {

    init {
        addChildClickViewIds(R.id.llItem,R.id.tvGive)
    }

    /**
     * 9999 means no forced selection; the value is read only during binding, so a change shows
     * when rows are next bound.
     */
    var thisPosition = 9999

    override fun convert(holder: BaseViewHolder, item: BagBean) {
        holder.setText(R.id.tvTitle, item.driver_info?.name)
            .setText(R.id.tv_price,  item.day)
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.driver_info?.picture)

        if (item.status == 1){
            holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_select)
            holder.setVisible(R.id.llTime,true)
        }else{
            holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_normal)
            holder.setVisible(R.id.llTime,false)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (thisPosition!=9999){
            if (position == thisPosition){
                holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_select)
            }else{
                // Rows at or past data.size keep whatever background they already had.
                if (position<data.size){
                    holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_normal)
                }
            }
        }
    }
}
