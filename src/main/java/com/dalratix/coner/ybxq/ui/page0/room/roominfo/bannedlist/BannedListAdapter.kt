/*
 * Binds each list entry to a row showing avatar, nickname and age. The age label is styled by sex,
 * and the remove button is registered as a clickable child so the activity's child click listener
 * receives taps on it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class BannedListAdapter(data: MutableList<BannedBean>) :
    BaseQuickAdapter<BannedBean, BaseViewHolder>(R.layout.item_banned_list, data) {
    init {
        // Without this registration, taps on btn_remove would not reach
        // setOnItemChildClickListener.
        addChildClickViewIds(R.id.btn_remove)
    }

    override fun convert(helper: BaseViewHolder, item: BannedBean) {
        ImageLoader.loadHead(
            context,
            helper.getView(R.id.iv_head),
            item.head_picture
        )
        helper.setText(R.id.tv_name, item.nickname)
        helper.setText(R.id.tv_age, item.age.toString())
        // Only the exact value "1" gets the man styling. Any other value, including an empty one,
        // gets the woman background, icon and colour.
        if (item.sex == "1") {
            helper.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_man)
            val tvAge = helper.getView<TextView>(R.id.tv_age)
            val drawable = context.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to the drawable's own minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAge.setCompoundDrawables(drawable, null, null, null)
            helper.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_man))
        } else {
            helper.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_woman)
            val tvAge = helper.getView<TextView>(R.id.tv_age)
            val drawable = context.getDrawable(R.mipmap.icon_woman)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAge.setCompoundDrawables(drawable, null, null, null)
            helper.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_woman))
        }

    }
}
