/*
 * Binds each searched room to one item_search_room row, filling the cover image, the room name and
 * the room id after an "ID:" prefix.
 */
package com.dalratix.coner.ybxq.ui.page0.search.room

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.search.SearchBean

class RoomAdapter(data: MutableList<SearchBean.Room>) :
    BaseQuickAdapter<SearchBean.Room, BaseViewHolder>(R.layout.item_search_room, data) {

    init {
        // Registering root lets a tap anywhere on the row reach the fragment's item-child click
        // listener, together with the row's position.
        addChildClickViewIds(R.id.root)
    }

    override fun convert(holder: BaseViewHolder, item: SearchBean.Room) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.image), item.cover_picture)
        holder.setText(R.id.roomText, item.room_name)
        holder.setText(R.id.roomId, "ID:${item.room_id}")
    }
}
