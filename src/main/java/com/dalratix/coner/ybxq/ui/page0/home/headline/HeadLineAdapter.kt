/*
 * Binds each headline entry to a row that shows a gift image, a message sentence built by entry
 * type, and a time. Type 1 says a user found a gift during planet travel. Type 2 says a user gave
 * a gift in a room to another user. Each user name in the sentence is a clickable span that opens
 * PersonalPageActivity with that user's id.
 */
package com.dalratix.coner.ybxq.ui.page0.home.headline

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.home.HeadlineBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.clickablespan.BaseClickableSpan
import org.jetbrains.anko.startActivity

class HeadLineAdapter(data: MutableList<HeadlineBean>) :
    BaseQuickAdapter<HeadlineBean, BaseViewHolder>(R.layout.item_head_line, data) {
    init {
        // Registers messageText for the adapter's child-click dispatch, alongside the span clicks
        // set in convert.
        addChildClickViewIds(R.id.messageText)
    }

    override fun convert(holder: BaseViewHolder, item: HeadlineBean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.giftView), item.gift_img)
        when (item.type) {
            1 -> {
                val messageTextView = holder.getView<TextView>(R.id.messageText)
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan, and the name would act as plain text.
                messageTextView.movementMethod = LinkMovementMethod.getInstance()
                // SpanUtils applies each setter to the segment appended just before it. The name
                // gets black colour and a click span, the fixed phrase stays unstyled, and the
                // gift segment turns orange. For example, user "Ann", gift "Rose" and number 3
                // give "Ann 在星球旅行中探索到Rosex3".
                messageTextView.text = SpanUtils()
                    .append(item.user_name + " ")
                    .setForegroundColor(ContextCompat.getColor(messageTextView.context, R.color.black))
                    .setClickSpan(BaseClickableSpan {
                        messageTextView.context.startActivity<PersonalPageActivity>("user_id" to item.user_id)
                    })
                    .append("在星球旅行中探索到")
                    .append(item.gift_name + "x" + item.number)
                    .setForegroundColor(Color.parseColor("#FFFE9F0B"))
                    .create()
            }
            2 -> {
                val messageTextView = holder.getView<TextView>(R.id.messageText)
                messageTextView.movementMethod = LinkMovementMethod.getInstance()
                messageTextView.text = SpanUtils()
                    .append(item.user_name + " ")
                    .setForegroundColor(ContextCompat.getColor(messageTextView.context, R.color.black))
                    .setClickSpan(BaseClickableSpan {
                        // The sender's name opens their page using user_id.
                        messageTextView.context.startActivity<PersonalPageActivity>("user_id" to item.user_id)
                    })
                    .append("在房间中赠送")
                    .append(" " + item.to_user_name + " ")
                    .setForegroundColor(ContextCompat.getColor(messageTextView.context, R.color.black))
                    .setClickSpan(BaseClickableSpan {
                        // The recipient's name is a separate span and opens their page using
                        // to_user_id.
                        messageTextView.context.startActivity<PersonalPageActivity>("user_id" to item.to_user_id)
                    })
                    .append(item.gift_name + "x" + item.number)
                    .setForegroundColor(Color.parseColor("#FFFE9F0B"))
                    .create()
            }
        }
        // The time is shown as add_time.toString(), with no formatting.
        holder.setText(R.id.timeView, item.add_time.toString())
    }
}
