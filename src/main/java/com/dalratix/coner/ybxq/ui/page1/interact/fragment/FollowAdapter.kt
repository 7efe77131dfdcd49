/*
 * Binds new-follower notifications into the same item_interact rows as comments, with a fixed
 * follow text in place of any content.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * People who followed me. The first followCount rows are the unread ones and carry a dot; the
 * avatar opens the follower's page.
 */
class FollowAdapter(private val followCount: Int, data: MutableList<InteractiveNotificationBean>) :
    BaseQuickAdapter<InteractiveNotificationBean, BaseViewHolder>(R.layout.item_interact, data) {

    override fun convert(holder: BaseViewHolder, item: InteractiveNotificationBean) {
        val ivHead = holder.getView<RoundedImageView>(R.id.ivHead)
        ImageLoader.loadHead2(context, ivHead, item.head_picture)
        // Each bind sets a fresh listener, so recycled rows open the right follower.
        ivHead.setOnClickListener(FollowAvatarClick(ivHead, this, item))
        // With followCount 2, rows 0 and 1 get the dot; a count of 0 shows none.
        holder.setVisible(R.id.newDot, holder.adapterPosition < followCount)
        holder.setText(R.id.nicknameText, item.nickname)
        holder.setText(R.id.contentText, "关注了你")
        holder.setText(R.id.timeText, item.add_time)
        // dynamicText is hidden on every follow row, as this list sets no dynamic text.
        holder.setGone(R.id.dynamicText, true)
    }
}
