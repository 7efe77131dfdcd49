/*
 * Binds TypeRoomBean rows into item_room_list cards and, on a tap, opens that row's room as a
 * NORMAL_ROOM through RoomFactory. Clicks are registered once in init as child clicks on
 * itemRootView, so each card's root view must carry that id or taps do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.moreroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.bean.TypeRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory

/**
 * Every room of one type; a tap enters the room.
 */
class MoreRoomAdapter(data: MutableList<TypeRoomBean>) :
    BaseQuickAdapter<TypeRoomBean, BaseViewHolder>(R.layout.item_room_list, data) {

    init {
        addChildClickViewIds(R.id.itemRootView)
        // The position indexes the adapter's current data, so getItem reads the row shown at that
        // place when it is tapped.
        setOnItemChildClickListener { _, _, position ->
            RoomFactory.startRoom(context, getItem(position).id, RoomFactory.NORMAL_ROOM)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TypeRoomBean) {
        // The cover picture wins, and an empty cover falls back to the owner's head picture: cover
        // "" with head "a.png" loads "a.png".
        ImageLoader.loadImage(context, holder.getView(R.id.image), if (item.cover_picture.isEmpty()) item.head_picture else item.cover_picture)
        holder.setText(R.id.typeNameText, item.label_name)
        holder.setText(R.id.personCountText, item.popularity.toString())
        holder.setText(R.id.roomNameText, item.room_name)
        holder.setText(R.id.homeownerText, item.nickname)
    }
}
