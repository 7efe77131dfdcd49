/*
 * Binds each MusicBean to an item_emoji cell. The entry named 播放器 gets the bundled player icon
 * through Glide, and every other entry loads its picture through ImageLoader; both show the name.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.music

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class MusicAdapter(data: MutableList<MusicBean>) : BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_emoji, data) {
    override fun convert(holder: BaseViewHolder, item: MusicBean) {
        // Matches the entry appended in DialogMusic.faceList, so both name strings must stay
        // identical.
        if (item.name == "播放器") {
            Glide.with(context)
                .load(R.mipmap.icon_player)
                .into(holder.getView<ImageView>(R.id.iv))
            holder.setText(R.id.tv, item.name)
        } else {
            ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.picture)
            holder.setText(R.id.tv, item.name)
        }
    }
}
