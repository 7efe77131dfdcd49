package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

/**
 * Likes of my dynamics. The first likeCount rows are the unread ones and carry a dot; the avatar
 * is a child click the fragment handles.
 */
class StarAdapter(private val likeCount: Int, data: MutableList<InteractiveNotificationBean>) :
    BaseQuickAdapter<InteractiveNotificationBean, BaseViewHolder>(R.layout.item_interact, data) {

    init {
        addChildClickViewIds(R.id.ivHead)
    }

    override fun convert(holder: BaseViewHolder, item: InteractiveNotificationBean) {
        ImageLoader.loadHead2(context, holder.getView(R.id.ivHead), item.head_picture)
        holder.setVisible(R.id.newDot, holder.adapterPosition < likeCount)
        holder.setText(R.id.nicknameText, item.nickname)
        holder.setText(R.id.contentText, "赞了你的动态")
        holder.setText(R.id.timeText, item.add_time)
        holder.setText(R.id.dynamicText, item.dynamic_content)
    }
}
