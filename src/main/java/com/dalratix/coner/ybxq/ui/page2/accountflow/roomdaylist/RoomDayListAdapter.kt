/*
 * Binds each gift record to a row made of a gift picture, a styled message line, a "+number" count
 * and a time. The message joins the sender's nickname, the literal 赠送 and the receiver's nickname
 * with the gift name and count. Each nickname is a click span that opens PersonalPageActivity for
 * that user's id.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.telvitia.developer.utils.utilcode.TimeUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.clickablespan.BaseClickableSpan
import org.jetbrains.anko.startActivity

class RoomDayListAdapter(data : MutableList<GiftDayHistroyBean>) :
    BaseQuickAdapter<GiftDayHistroyBean, BaseViewHolder>(R.layout.item_room_day_list, data) {

    override fun convert(holder: BaseViewHolder, item: GiftDayHistroyBean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.giftPicture), item.gift_picture)
        val messageText = holder.getView<TextView>(R.id.messageText)
        // Without LinkMovementMethod the TextView would not pass taps to the click spans, so the
        // nicknames could not be clicked.
        messageText.movementMethod = LinkMovementMethod.getInstance()
        // In SpanUtils each colour and click span applies to the segment appended just before it,
        // so both nicknames are black and clickable, while 赠送 keeps the default style.
        messageText.text = SpanUtils().append(item.user_nickname + " ")
            .setForegroundColor(ContextCompat.getColor(messageText.context, R.color.black))
            .setClickSpan(BaseClickableSpan {
                messageText.context.startActivity<PersonalPageActivity>("user_id" to item.user_id)
            })
            .append("赠送")
            .append( " ${item.gift_user_nickname} ")
            .setForegroundColor(ContextCompat.getColor(messageText.context, R.color.black))
            .setClickSpan(BaseClickableSpan {
                messageText.context.startActivity<PersonalPageActivity>("user_id" to item.gift_user_id)
            })
            .append("${item.gift_name}x${item.gift_number}")
            .setForegroundColor(Color.parseColor("#FFFE9F0B"))
            .create()

        // number is shown with a leading plus, so 5 reads as "+5".
        holder.setText(R.id.num, "+${item.number}")

        // The time string is parsed to milliseconds and then formatted again as a date string.
        holder.setText(R.id.tvTime, "${TimeUtils.timestampToDateStr(TimeUtils.string2Millis(item.time))}")
    }

}
