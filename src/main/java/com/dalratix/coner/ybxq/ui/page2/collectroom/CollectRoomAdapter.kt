package com.dalratix.coner.ybxq.ui.page2.collectroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.bean.CollectRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Rows of my collected rooms. A tap on the row enters the room, a tap on the avatar opens the
 * owner's page, and itemLeftTv (collect / un-collect) goes to the activity's child-click listener.
 */
class CollectRoomAdapter(data: MutableList<CollectRoomBean>) :
    BaseQuickAdapter<CollectRoomBean, BaseViewHolder>(R.layout.item_collect_room, data) {

    init {
        addChildClickViewIds(R.id.itemLeftTv)
    }

    override fun convert(holder: BaseViewHolder, item: CollectRoomBean) {
        val avatar = holder.getView<RoundedImageView>(R.id.avatar)
        ImageLoader.loadImage(context, avatar, item.cover_picture)
        avatar.setOnClickListener(CollectRoomAvatarClickListener(avatar, item))
        holder.setText(R.id.roomNameText, item.room_name)
        holder.setText(R.id.typeText, item.type_name)
        holder.setText(R.id.nicknameText, item.nickname)
        holder.setGone(R.id.lockImage, item.is_lock != 1)
        holder.setText(R.id.itemLeftTv, if (item.collected) "取消收藏" else "收藏")

        holder.itemView.setOnceClickListener {
            RoomFactory.startRoom(context, item.id, RoomFactory.NORMAL_ROOM)
        }
    }
}
