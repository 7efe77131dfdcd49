/*
 * Binds each searched user to a row, reusing the room item layout: the avatar goes into image, the
 * nickname into roomText, and user_code after a fixed prefix into roomId.
 */
package com.dalratix.coner.ybxq.ui.page0.search.user

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.search.SearchBean

class UserAdapter(data: MutableList<SearchBean.User>) :
    BaseQuickAdapter<SearchBean.User, BaseViewHolder>(R.layout.item_search_room, data) {

    init {
        // Registering root lets the fragment's child click listener receive taps on the whole row,
        // together with its position.
        addChildClickViewIds(R.id.root)
    }

    override fun convert(holder: BaseViewHolder, item: SearchBean.User) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.image), item.head_picture)
        holder.setText(R.id.roomText, item.nickname)
        holder.setText(R.id.roomId, "生生号${item.user_code}")
    }
}
