/*
 * Shows HeadWearBean items as item_dress_headwear rows, drawing status "1" as selected with llTime
 * visible. thisPosition can override the highlighted row after convert has run.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.StringUtils
import com.dalratix.coner.ybxq.R

class HeadwearAdapter(data: MutableList<HeadWearBean>) :
    BaseQuickAdapter<HeadWearBean, BaseViewHolder>(R.layout.item_dress_headwear, data) {

    init {
        addChildClickViewIds(R.id.llItem)
    }

    var thisPosition = 9999

    override fun convert(holder: BaseViewHolder, item: HeadWearBean) {
        holder.setText(R.id.tvTitle, item.name)
            .setText(R.id.tv_price, item.day)
        // Runs on every bind, so the price text shows whatever state a reused view was left in.
        holder.setVisible(R.id.tv_price, true)
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.head_picture)
        // status is a String here, unlike the Int in BagBean, so it is compared with "1" as text.
        if (StringUtils.equals(item.status,"1")) {
            holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_select)
            holder.setVisible(R.id.llTime, true)
        } else {
            holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_normal)
            holder.setVisible(R.id.llTime, false)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Only backgrounds change here; llTime visibility still follows status, so a forced
        // highlight can sit on a row without its time section.
        if (thisPosition != 9999) {
            if (position == thisPosition) {
                holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_select)
            } else {
                if (position < data.size) {
                    holder.setBackgroundResource(R.id.llItem, R.drawable.bg_dress_choose_normal)
                }
            }
        }
    }
}
