/*
 * Binds comment rows for a dynamic's detail view: avatar, a name line that shows the reply target
 * when there is one, content and time. Row taps and long presses are passed to listeners the owner
 * sets, and the avatar is registered for child clicks.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance

class DynamicDetailCommentAdapter(var list: MutableList<Comment>) : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_dynamic_detail_comment, list) {
    /**
     * Receives the position, the commenter's user_id, the comment id and the commenter's nickname.
     * While this is null, a tap does nothing.
     */
    var replyListener: ((Int, String, String, String) -> Unit)? = null
    var deleteListener: ((Int, String) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.headImg)
    }

    override fun convert(holder: BaseViewHolder, item: Comment) {
        ImageLoader.loadImage(context, holder.getView(R.id.headImg), item.head_picture)
        // With nickname "A" and reply_nickname "B" the line reads "A 回复 B"; a null or empty
        // reply_nickname shows only "A".
        holder.setText(R.id.nickText, if (item.reply_nickname.isNullOrEmpty()) item.nickname else item.nickname + " 回复 " + item.reply_nickname)
        holder.setText(R.id.commentText, item.comment_content)
        holder.setText(R.id.timeText, item.add_time)

        //-- 回复
        holder.itemView.setOnceClickListener {
            // adapterPosition is read at tap time, so it reflects items inserted or removed after
            // this row was bound.
            replyListener?.invoke(holder.adapterPosition, item.user_id, item.id, item.nickname)
        }
        //-- 删除
        holder.itemView.setOnLongClickListener {
            // Only the signed-in user's own comments can be deleted; for other comments returning
            // false leaves the long press unconsumed.
            if (item.user_id == AppInstance.getInstance().user.user_id) {
                deleteListener?.invoke(holder.adapterPosition, item.id)
                true
            } else {
                false
            }
        }

    }
}
