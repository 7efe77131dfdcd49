/*
 * Shows each room type's name in item_tag_choose rows, with a check icon only where isChecked is
 * set.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.RoomLabelBean

class TagchooseAdapter(data: MutableList<RoomLabelBean>)
    : BaseQuickAdapter<RoomLabelBean, BaseViewHolder>(R.layout.item_tag_choose, data) {
    override fun convert(holder: BaseViewHolder, item: RoomLabelBean) {
        holder.setText(R.id.tv, item.room_type_name)
        val iv = holder.getView<ImageView>(R.id.iv)
        if (item.isChecked) {
            iv?.setImageResource(R.mipmap.icon_tag_choose)
        } else {
            // Resource 0 clears the icon, so a recycled view that last showed a checked row does
            // not keep its mark.
            iv?.setImageResource(0)
        }
    }
}
