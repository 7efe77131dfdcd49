/*
 * Renders instant-messaging messages as rows of one two-sided layout. Messages from others use the
 * left half and the user's own use the right half, and within that half the row shows a text
 * bubble, an image bubble or neither, by element type. A time label comes from comparing a
 * message's timestamp with its neighbour in the adapter data. The own avatar comes from the app's
 * current user, and the other side's avatar from leftHeadImagePath.
 */
package com.dalratix.coner.ybxq.ui.page1.news.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.TimeFormatHelper
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage

class ChatAdapter(data: MutableList<V2TIMMessage>) : BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(R.layout.item_chat_text, data) {

    /**
     * Each branch sets the visibility of every view it touches, because a recycled holder keeps
     * whatever a previous row left shown.
     */
    override fun convert(helper: BaseViewHolder, item: V2TIMMessage) {
        // The list is newest first (reversed layout), so the earlier message is the next index; the
        // oldest row has no earlier message to compare it with and never shows a time label.
        if (helper.adapterPosition in 0 until data.lastIndex) {
            val timestamp = data[helper.adapterPosition].timestamp
            // A label appears only if the gap to the previous message exceeds 3*60 = 180
            // timestamp units (seconds); for example, 200 shows it and 150 hides it.
            if (timestamp - data[helper.adapterPosition + 1].timestamp > 3 * 60) {
                helper.setVisible(R.id.msgTime, true)
                // Timestamps are seconds, so they are scaled to milliseconds for the formatter;
                // 1,700 s becomes 1,700,000 ms.
                helper.setText(R.id.msgTime, TimeFormatHelper.instant.format(timestamp * 1000))
            } else {
                // Gone rather than invisible, so the row takes no space for the label.
                helper.setGone(R.id.msgTime, true)
            }
        } else {
            helper.setGone(R.id.msgTime, true)
        }

        if (item.isSelf) {//我的
            helper.setGone(R.id.leftLayout, true)
            helper.setVisible(R.id.rightLayout, true)
            when (item.elemType) {
                // Own text shows and fills the right text view, while the right image and
                // plane-ticket views are hidden.
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    helper.setVisible(R.id.leftBubbleLayout, true)
                    helper.setVisible(R.id.rightBubbleText, true)
                    helper.setGone(R.id.rightBubbleImage, true)
                    helper.setGone(R.id.rightPlaneTicketLayout, true)
                    val textElem = item.textElem
                    helper.setText(R.id.rightBubbleText, textElem.text)
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    helper.setVisible(R.id.leftBubbleLayout, true)
                    helper.setGone(R.id.rightBubbleText, true)
                    helper.setVisible(R.id.rightBubbleImage, true)
                    helper.setGone(R.id.rightPlaneTicketLayout, true)
                    // Own images load from the element's path, unlike received images, which use a
                    // URL from imageList.
                    val imageElem = item.imageElem
                    ImageLoader.loadImage(context, helper.getView(R.id.rightBubbleImage), imageElem.path)
                }
                else -> {
                    helper.setGone(R.id.leftBubbleLayout, true)
                    helper.setGone(R.id.rightBubbleText, true)
                    helper.setGone(R.id.rightBubbleImage, true)
                    helper.setGone(R.id.rightPlaneTicketLayout, true)
                }
            }
            // The current user is read from AppInstance on each bind, so an avatar change shows
            // only on rows bound afterwards.
            val userInfo = AppInstance.getInstance().user
            ImageLoader.loadImage(context, helper.getView(R.id.rightHeadImage), userInfo.head_picture)
        } else {//别人的
            helper.setVisible(R.id.leftLayout, true)
            helper.setGone(R.id.rightLayout, true)
            when (item.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    helper.setVisible(R.id.leftBubbleLayout, true)
                    helper.setVisible(R.id.leftBubbleText, true)
                    helper.setGone(R.id.leftBubbleImage, true)
                    helper.setGone(R.id.leftPlaneTicketLayout, true)
                    val textElem = item.textElem
                    helper.setText(R.id.leftBubbleText, textElem.text)
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    helper.setVisible(R.id.leftBubbleLayout, true)
                    helper.setGone(R.id.leftBubbleText, true)
                    helper.setVisible(R.id.leftBubbleImage, true)
                    helper.setGone(R.id.leftPlaneTicketLayout, true)
                    val imageElem = item.imageElem
                    // Of the image variants, only the original-size one is used; if it is missing,
                    // an empty path is passed to the loader.
                    val list = imageElem.imageList.filter {
                        it.type == V2TIMImageElem.V2TIMImage.V2TIM_IMAGE_TYPE_ORIGIN
                    }
                    ImageLoader.loadImage(context, helper.getView(R.id.leftBubbleImage),
                            if (list.isNotEmpty()) list.first().url else "")
                }
                else -> {
                    helper.setGone(R.id.leftBubbleLayout, true)
                    helper.setGone(R.id.leftBubbleText, true)
                    helper.setGone(R.id.leftBubbleImage, true)
                    helper.setGone(R.id.leftPlaneTicketLayout, true)
                }
            }
            // All received rows share leftHeadImagePath as their avatar, whoever sent them.
            ImageLoader.loadImage(context, helper.getView(R.id.leftHeadImage), leftHeadImagePath)
        }
    }

    init {
        // The base adapter reports taps on these four views to its child click listener.
        addChildClickViewIds(R.id.leftHeadImage, R.id.rightHeadImage, R.id.leftBubbleImage, R.id.rightBubbleImage)
    }

    /**
     * Read on every bind of a received row; assigning it does not rebind rows already on screen.
     */
    var leftHeadImagePath = ""
}
