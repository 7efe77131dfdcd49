package com.dalratix.coner.ybxq.ui.page1.news

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.TimeFormatHelper
import com.dalratix.coner.ybxq.R
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage

/**
 *@Describe 作用： 消息列表适配器
 *
 */
class NewsAdapter(data: MutableList<V2TIMConversation>): BaseQuickAdapter<V2TIMConversation, BaseViewHolder>(R.layout.item_news_person, data){

    init {
        addChildClickViewIds(R.id.inform_helper_iv)
    }

    override fun convert(holder: BaseViewHolder, item: V2TIMConversation) {
        val lastMessage = item.lastMessage
        ImageLoader.loadHead2(context, holder.getView<ImageView>(R.id.avatar), item.faceUrl)
        holder.setText(R.id.nickname_tv, item.showName)
        if (lastMessage != null) {

            if (item.unreadCount > 0) {
                holder.setVisible(R.id.unreadMsgNumberText, true)
                holder.setText(R.id.unreadMsgNumberText, item.unreadCount.toString() + "")
            } else {
                holder.setVisible(R.id.unreadMsgNumberText, false)
            }
            holder.setText(R.id.update_time_tv,
                            TimeFormatHelper.instant.format(lastMessage.timestamp * 1000))
            val content = when (lastMessage.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> lastMessage.textElem.text
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val customElem = lastMessage.customElem
                    when (String(customElem.data)) {
                        "sound" -> "[语音]"
                        "video" -> "[视频]"
                        "picture" -> "[图片]"
                        else -> "[其他消息]"
                    }
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"
                else -> "[其他消息]"
            }
            holder.setText(R.id.messageText, content)
        }
    }

}
