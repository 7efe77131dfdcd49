/*
 * Binds each followed person to a row showing avatar, nickname and signature. It registers the
 * invite button as a child-click view, so the list's item-child click listener receives its taps.
 */
package com.dalratix.coner.ybxq.ui.page0.room.followpeople

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class FollowAdapter(data: MutableList<FollowPeopleBean>) :
    BaseQuickAdapter<FollowPeopleBean, BaseViewHolder>(R.layout.item_friend_family_list, data) {

    init {
        addChildClickViewIds(R.id.tv_invite)
    }

    /**
     * Called for each row; the avatar loads through ImageLoader.loadHead.
     */
    override fun convert(holder: BaseViewHolder, item: FollowPeopleBean) {
        ImageLoader.loadHead(
            context,
            holder.getView<ImageView>(R.id.iv_head),
            item.head_picture)
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_content, item.signature)
    }
}
