/*
 * Binds RoomListBean items to item_room_list rows. init makes itemRootView report clicks and long
 * clicks to the child listeners. convert fills the image and the text fields for each row.
 */
package com.dalratix.coner.ybxq.ui.page0.home.labelroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

/**
 *
 * 文件名：LabelAdapter
 */
class LabelAdapter(data: MutableList<RoomListBean>) :
    BaseQuickAdapter<RoomListBean, BaseViewHolder>(R.layout.item_room_list,data) {

    init {
        // Without these ids, the fragment's child click and long-click listeners would never fire.
        addChildClickViewIds(R.id.itemRootView)
        addChildLongClickViewIds(R.id.itemRootView)
    }

    override fun convert(holder: BaseViewHolder, item: RoomListBean) {
        // Uses head_picture when cover_picture is null or empty.
        ImageLoader.loadImage(context, holder.getView(R.id.image), if (item.cover_picture.isNullOrEmpty()) item.head_picture else item.cover_picture)
        holder.setText(R.id.typeNameText,item.label_name)
        holder.setText(R.id.personCountText,item.popularity.toString())
        holder.setText(R.id.roomNameText,item.room_name)
        holder.setText(R.id.homeownerText,item.nickname)
    }
}
