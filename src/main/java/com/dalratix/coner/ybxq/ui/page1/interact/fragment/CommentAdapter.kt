/*
 * Binds comment notifications into item_interact rows, showing the commenter, the comment, its
 * time and the commented dynamic's text.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Comments on my dynamics. The first replyCount rows are the unread ones and carry a dot; the
 * avatar opens the commenter's page.
 */
class CommentAdapter(private val replyCount: Int, data: MutableList<InteractiveNotificationBean>) :
    BaseQuickAdapter<InteractiveNotificationBean, BaseViewHolder>(R.layout.item_interact, data) {

    override fun convert(holder: BaseViewHolder, item: InteractiveNotificationBean) {
        val ivHead = holder.getView<RoundedImageView>(R.id.ivHead)
        ImageLoader.loadHead2(context, ivHead, item.head_picture)
        // A new listener is built on each bind, so a recycled row opens the current item's
        // commenter.
        ivHead.setOnClickListener(CommentAvatarClick(ivHead, this, item))
        // Relies on unread rows coming first: with replyCount 3, positions 0 to 2 show the dot and
        // 3 onward do not.
        holder.setVisible(R.id.newDot, holder.adapterPosition < replyCount)
        holder.setText(R.id.nicknameText, item.nickname)
        holder.setText(R.id.contentText, "评论了你：${item.content}")
        holder.setText(R.id.timeText, item.add_time)
        // dynamic_content fills dynamicText, which FollowAdapter hides on the same layout.
        holder.setText(R.id.dynamicText, item.dynamic_content)
    }
}
