/*
 * Binds room chat messages into one list row layout that holds three alternative sections: an
 * official notice, a user chat line with badges, and a one-line notification. convert reads the
 * message's "action" attribute, shows one section and hides the other two, then builds the text
 * with SpanUtils from resource colours and the message's string and int attributes. Some
 * notification kinds load a remote picture through ImageLoader and set the text only in the
 * callback, so the TextView's tag holds the bound message and each callback drops its result if
 * the row has since been rebound. Name taps post an EventBusUtils event or go through
 * MyClickableSpan spans, and long presses on chat rows copy the content.
 */
package com.dalratix.coner.ybxq.ui.page0.room.chat.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ClipboardUtils
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.LevelUtils
import com.dalratix.coner.ybxq.util.clickablespan.MyClickableSpan

/**
 * All message kinds share the single item layout R.layout.item_room_chat_official, so every bind
 * has to set the visibility of each section itself; a recycled holder otherwise keeps whatever the
 * previous message left visible.
 */
class RoomChatMessageAdapter(list: MutableList<RoomChatMessage>) :
    BaseQuickAdapter<RoomChatMessage, BaseViewHolder>(R.layout.item_room_chat_official, list) {
    /**
     * Called for each bound position with a holder that may be recycled, so visibility, text, tag
     * and listeners set here must be set again on every call; any of them left untouched would
     * carry over from an earlier message.
     */
    override fun convert(holder: BaseViewHolder, message: RoomChatMessage) {
        val content = message.content
        val nickname = message.getStringAttribute("nickname", "")
        val role = message.getIntAttribute("role", 0)
        // Count suffix for gifts: gift_num 3 gives "×3", while 1, 0, negative or a missing
        // attribute (default 1) give an empty string. Only action 2 displays it.
        val giftNumber = if (message.getIntAttribute("gift_num", 1) > 1) "×" + message.getIntAttribute("gift_num", 1) else ""
        // Same rule for add_number; action 2 concatenates both suffixes, so gift_num 2 and
        // add_number 5 render as "×2×5", and gift_num 2 with add_number 1 renders as "×2".
        val addNumber = if (message.getIntAttribute("add_number", 1) > 1) "×" + message.getIntAttribute(
            "add_number",
            1
        ) else ""
        // Accent colour for names and highlighted parts; it is a var because action 11 swaps it
        // for a fixed colour, and being local the swap lasts only for that one bind.
        var color = ContextCompat.getColor(context, R.color.colorAccent)
        // Body text colour; starts as white and is changed to color_topic in the chat row when the
        // sender's role is 1 or 2.
        var contentColor = ContextCompat.getColor(context, R.color.white)
        // Only action 8 uses this, to look up the nobility drawable.
        val levelUtils = LevelUtils()
        val action = message.getIntAttribute("action", 0)
        // "action" picks the layout: 1 and 5 use the official notice row, 13 the chat row, the rest the notification row
        when (action) {
            1, 5 -> {
                // Each branch sets all three sections, so a recycled row never shows two sections
                // at once.
                holder.setVisible(R.id.officialNoticeLayout, true)
                holder.setGone(R.id.sayLayout, true)
                holder.setGone(R.id.notificationLayout, true)
                val officialText = holder.getView<TextView>(R.id.officialContentText)
                when (action) {
                    1 -> {
                        // Action 1 shows the plain content in color_talk; action 5 below uses
                        // color_topic, and both of its nickname branches produce the same text.
                        officialText.text = SpanUtils().append(content)
                            .setForegroundColor(context.resources.getColor(R.color.color_talk)).create()
                    }
                    5 -> {
                        if (TextUtils.isEmpty(nickname)) {
                            officialText.text = SpanUtils().append(content)
                                .setForegroundColor(context.resources.getColor(R.color.color_topic)).create()
                        } else {
                            officialText.text = SpanUtils().append(content)
                                .setForegroundColor(context.resources.getColor(R.color.color_topic)).create()
                        }
                    }
                }
                holder.getView<View>(R.id.notificationLayout)
            }
            // Ordinary user chat line: badge, two remote images, a clickable name and the message
            // text.
            13 -> {
                holder.setGone(R.id.officialNoticeLayout, true)
                holder.setVisible(R.id.sayLayout, true)
                holder.setGone(R.id.notificationLayout, true)
                val sayLayout = holder.getView<ConstraintLayout>(R.id.sayLayout)
                val adminText = holder.getView<TextView>(R.id.adminText)
                // Role 1 shows the room-owner badge and role 2 the admin badge, each with its own
                // background, and both switch the message text to color_topic. Any other role,
                // including the default 0, hides the badge so a recycled row doesn't keep an
                // earlier sender's badge.
                when (role) {
                    1 -> {
                        adminText.visibility = View.VISIBLE
                        adminText.setBackgroundResource(R.drawable.bg_homeowner)
                        adminText.text = "房主"
                        contentColor = ContextCompat.getColor(context, R.color.color_topic)
                    }
                    2 -> {
                        adminText.visibility = View.VISIBLE
                        adminText.setBackgroundResource(R.drawable.bg_admin)
                        adminText.text = "管理"
                        contentColor = ContextCompat.getColor(context, R.color.color_topic)
                    }
                    else -> {
                        adminText.visibility = View.GONE
                    }
                }
                val dukeImage = holder.getView<ImageView>(R.id.dukeImage)
                // Both images get a load request on every bind, even when the attribute is missing
                // and the empty default is passed, so the request always targets this message's
                // values.
                val charmPicture = message.getStringAttribute("charmPicture", "")
                ImageLoader.loadImageWH(context, dukeImage, charmPicture)

                val levelImage = holder.getView<ImageView>(R.id.levelImage)
                val wealthPicture = message.getStringAttribute("wealthPicture", "")
                ImageLoader.loadImageWH(context, levelImage, wealthPicture)
                // The display name falls back to message.from when nickname is empty; both paths
                // attach the same tap listener and set the same message text.
                if (TextUtils.isEmpty(nickname)) {
                    val userNameText = holder.getView<TextView>(R.id.userNameText)
                    userNameText.text = SpanUtils().append(message.from).setForegroundColor(color).create()
                    // Tapping the name posts an EventBusUtils message with code 107 and this
                    // message's user_id, or an empty string if the attribute is missing; since the
                    // lambda captures message, each rebind replaces the listener with one for the
                    // new sender.
                    userNameText.setOnClickListener {
                        EventBusUtils.post(
                            EventBusUtils.EventMessage(
                                107,
                                message.getStringAttribute(
                                    "user_id",
                                    ""
                                )
                            )
                        )
                    }
                    holder.setText(
                        R.id.messageText, SpanUtils().append(content)
                            .setForegroundColor(contentColor).create()
                    )
                } else {
                    val userNameText = holder.getView<TextView>(R.id.userNameText)
                    userNameText.text = SpanUtils().append(nickname).setForegroundColor(color).create()
                    userNameText.setOnClickListener {
                        EventBusUtils.post(
                            EventBusUtils.EventMessage(
                                107,
                                message.getStringAttribute(
                                    "user_id",
                                    ""
                                )
                            )
                        )
                    }
                    holder.setText(
                        R.id.messageText, SpanUtils().append(content)
                            .setForegroundColor(contentColor).create()
                    )
                }
                // Clearing first means a recycled row whose new content is empty cannot copy the
                // previous message's text.
                sayLayout.setOnLongClickListener(null)
                if (content.toString() != null && content.toString() != "") {
                    // Returning true marks the long click as consumed; the toast confirms the
                    // copy.
                    sayLayout.setOnLongClickListener {
                        ClipboardUtils.copyText(content.toString())
                        ToastUtils.showShort("内容已复制")
                        true
                    }
                }
            }
            else -> {
                // Notification row for every action other than 1, 5 and 13; the inner when picks
                // the text layout.
                holder.setGone(R.id.officialNoticeLayout, true)
                holder.setGone(R.id.sayLayout, true)
                holder.setVisible(R.id.notificationLayout, true)
                val notificationText = holder.getView<TextView>(R.id.notificationText)
                val notificationLayout = holder.getView<ConstraintLayout>(R.id.notificationLayout)
                // Cleared for the same reason as in the chat row; only the default branch below
                // sets a copy listener again.
                notificationLayout.setOnLongClickListener(null)
                // The tag records which message currently owns this TextView. Async image
                // callbacks compare it by identity (!==) and return without writing when the row
                // has been rebound to a different message object.
                notificationText.tag = message
                // Cleared so that while an image is still loading the row is blank instead of
                // showing the previous message's text.
                notificationText.text = ""
                // One SpanUtils per bind; the async branches capture it and append to it only
                // inside their callback, after convert has returned.
                val spanUtils = SpanUtils()
                when (action) {
                    // Renders "sender：content", with the sender in contentColor and the content in
                    // the accent colour. The sender is the nickname, or message.from when it is empty.
                    4 -> {
                        val sender = if (TextUtils.isEmpty(nickname)) message.from else nickname
                        notificationText.text = spanUtils.append("$sender：")
                            .setForegroundColor(contentColor)
                            .append(content)
                            .setForegroundColor(color)
                            .create()
                    }
                    // Action 6 shows only the content, in the accent colour.
                    6 -> {
                        notificationText.text = spanUtils
                            .append(content)
                            .setForegroundColor(color)
                            .create()
                    }
                    13 -> {
                        if (TextUtils.isEmpty(nickname)) {
                            notificationText.text = spanUtils.append("${message.from}：")
                                .setForegroundColor(contentColor)
                                .append(content)
                                .setForegroundColor(contentColor)
                                .create()
                        } else {
                            notificationText.text = spanUtils.append("$nickname：")
                                .setForegroundColor(contentColor)
                                .append(content)
                                .setForegroundColor(contentColor)
                                .create()
                        }
                        if (content.toString() != null && content.toString() != "") {
                            notificationLayout.setOnLongClickListener {
                                ClipboardUtils.copyText(content.toString())
                                ToastUtils.showShort("内容已复制")
                                true
                            }
                        }
                    }
                    14 -> {
                        // LinkMovementMethod lets the MyClickableSpan on the nickname receive
                        // taps; without a movement method the TextView ignores clicks on
                        // ClickableSpans. It is set only in branches that add click spans.
                        notificationText.movementMethod = LinkMovementMethod.getInstance()
                        // Welcome line: a fixed welcome prefix and entered-room suffix in
                        // contentColor around from_nickname, padded with spaces, shown in the
                        // accent colour and clickable with from_user_id.
                        notificationText.text = spanUtils
                            .append("欢迎")
                            .setForegroundColor(contentColor)
                            .append(" ${message.getStringAttribute("from_nickname", "")} ")
                            .setForegroundColor(color)
                            .setClickSpan(
                                MyClickableSpan(
                                    message.getStringAttribute(
                                        "from_user_id",
                                        ""
                                    ), color
                                )
                            )
                            .append("进入房间")
                            .setForegroundColor(contentColor)
                            .create()
                    }
                    // Gift-draw notice; nothing is shown until the gift_pic drawable arrives,
                    // because only onSuccess sets the text and the text was cleared above.
                    7 -> {
                        try {
                            notificationText.movementMethod = LinkMovementMethod.getInstance()
                            ImageLoader.getImageDrawable(
                                context,
                                Constants.getUrl(message.getStringAttribute("gift_pic", "")),
                                object : ImageLoader.OnDrawableListener {
                                    override fun onSuccess(drawable: Drawable?) {
                                        // The row may have been recycled while the image loaded;
                                        // this identity check keeps a late drawable from
                                        // overwriting another message's text.
                                        if (notificationText.tag !== message) return
                                        // Builds: clickable from_nickname, a fixed phrase, the
                                        // prize name in the accent colour, the image, "×" plus
                                        // gift_num read as a string (unlike the int-based suffix
                                        // at the top), then price immediately followed by a fixed
                                        // closing phrase.
                                        notificationText.text = spanUtils
                                            .append("${message.getStringAttribute("from_nickname", "")} ")
                                            .setForegroundColor(color)
                                            .setClickSpan(
                                                MyClickableSpan(
                                                    message.getStringAttribute(
                                                        "from_user_id",
                                                        ""
                                                    ), color
                                                )
                                            )
                                            .append(" 在扭一扭中获得")
                                            .setForegroundColor(contentColor)
                                            .append(" ${message.getStringAttribute("name", "")} ")
                                            .setForegroundColor(color)
                                            .appendImage(drawable, 3)
                                            .append("×${message.getStringAttribute("gift_num", "")}")
                                            .setForegroundColor(contentColor)
                                            .append("${message.getStringAttribute("price", "")}真是羡煞旁人~")
                                            .setForegroundColor(contentColor)
                                            .create()
                                    }
                                })
                        } catch (e: Exception) {

                        }


                    }
                    // Diamond gift; no remote image is needed, so the text is set synchronously.
                    // Sender and receiver nicknames are each clickable with their own id, followed
                    // by the diamond icon from resources and " ×diamonds_num".
                    10 -> {
                        notificationText.movementMethod = LinkMovementMethod.getInstance()
                        notificationText.text = spanUtils
                            .append("${message.getStringAttribute("from_nickname", "")} ")
                            .setForegroundColor(color)
                            .setClickSpan(
                                MyClickableSpan(
                                    message.getStringAttribute(
                                        "from_user_id",
                                        ""
                                    ), color
                                )
                            )
                            .append("送给")
                            .setForegroundColor(contentColor)
                            .append(" ${message.getStringAttribute("to_nickname", "")} ")
                            .setForegroundColor(color)
                            .setClickSpan(
                                MyClickableSpan(
                                    message.getStringAttribute(
                                        "to_user_id",
                                        ""
                                    ), color
                                )
                            )
                            .appendImage(context.resources.getDrawable(R.mipmap.icon_diamond), 3)
                            .append(" ×${message.getStringAttribute("diamonds_num", "")}")
                            .setForegroundColor(contentColor)
                            .create()
                    }
                    11 -> {
                        // Action 11 draws the content in a fixed colour instead of the accent
                        // colour.
                        color = Color.parseColor("#dc8e1b")
                        notificationText.text = spanUtils
                            .append(content)
                            .setForegroundColor(color)
                            .create()
                    }
                    12 -> {
                        // Uses the "picture" attribute instead of gift_pic and adds no click
                        // spans, so no movement method is set.
                        val textView = notificationText
                        ImageLoader.getImageDrawable(
                            context,
                            Constants.getUrl(message.getStringAttribute("picture", "")),

                            object : ImageLoader.OnDrawableListener {
                                override fun onSuccess(drawable: Drawable) {
                                    if (textView.tag !== message) return
                                    // Text colour depends on title: #D96097 by default, switched
                                    // to #c82ef9 when title contains "狂暴"; the content and the
                                    // "×number" suffix both use the chosen colour.
                                    var textColor = Color.parseColor("#D96097")
                                    if (message.getStringAttribute("title", "").contains("狂暴")) {
                                        textColor = Color.parseColor("#c82ef9")
                                    }
                                    textView.text = spanUtils
                                        .append(content)
                                        .setForegroundColor(textColor)
                                        .appendImage(drawable)
                                        .append("×${message.getStringAttribute("number", "")}")
                                        .setForegroundColor(textColor)
                                        .create()
                                }
                            })
                    }
                    // Shows the clickable from_nickname, a fixed word and from_random_num, each
                    // padded with spaces; all but the name are in contentColor.
                    15 -> {
                        notificationText.movementMethod = LinkMovementMethod.getInstance()
                        notificationText.text = spanUtils
                            .append(" ${message.getStringAttribute("from_nickname", "")} ")
                            .setForegroundColor(color)
                            .setClickSpan(
                                MyClickableSpan(
                                    message.getStringAttribute(
                                        "from_user_id",
                                        ""
                                    ), color
                                )
                            )
                            .append("获得")
                            .setForegroundColor(contentColor)
                            .append(" ${message.getStringAttribute("from_random_num", "")} ")
                            .setForegroundColor(contentColor)
                            .create()
                    }
                    // Gift sent in the room. Unlike actions 7, 9 and 10, the sender comes from the
                    // plain nickname and user_id attributes, not the from_ ones; the recipient
                    // comes from to_nickname and to_user_id.
                    2 -> {
                        notificationText.movementMethod = LinkMovementMethod.getInstance()
                        try {
                            ImageLoader.getImageDrawable(
                                context,
                                Constants.getUrl(message.getStringAttribute("gift_pic", "")),
                                object : ImageLoader.OnDrawableListener {
                                    override fun onSuccess(drawable: Drawable?) {
                                        if (notificationText.tag !== message) return

                                        // After the gift image comes giftNumber + addNumber from
                                        // the top of convert, in the accent colour; with gift_num
                                        // and add_number both 1 nothing follows the image.
                                        notificationText.text = spanUtils
                                            .append("${message.getStringAttribute("nickname", "")} ")
                                            .setForegroundColor(color)
                                            .setClickSpan(
                                                MyClickableSpan(
                                                    message.getStringAttribute(
                                                        "user_id",
                                                        ""
                                                    ), color
                                                )
                                            )
                                            .append("送给")
                                            .setForegroundColor(contentColor)
                                            .append(" ${message.getStringAttribute("to_nickname", "")} ")
                                            .setForegroundColor(color)
                                            .setClickSpan(
                                                MyClickableSpan(
                                                    message.getStringAttribute(
                                                        "to_user_id",
                                                        ""
                                                    ), color
                                                )
                                            )
                                            .appendImage(drawable, 3)
                                            .append(giftNumber + addNumber)
                                            .setForegroundColor(color)
                                            .create()
                                    }
                                })
                        } catch (e: Exception) {

                        }

                    }
                    // Renders exactly the same text as action 7, from the same attributes,
                    // including the check against the tag before writing.
                    9 -> {
                        try {
                            notificationText.movementMethod = LinkMovementMethod.getInstance()
                            ImageLoader.getImageDrawable(
                                context,
                                Constants.getUrl(message.getStringAttribute("gift_pic", "")),
                                object : ImageLoader.OnDrawableListener {
                                    override fun onSuccess(drawable: Drawable?) {
                                        if (notificationText.tag !== message) return
                                        notificationText.text = spanUtils
                                            .append("${message.getStringAttribute("from_nickname", "")} ")
                                            .setForegroundColor(color)
                                            .setClickSpan(
                                                MyClickableSpan(
                                                    message.getStringAttribute(
                                                        "from_user_id",
                                                        ""
                                                    ), color
                                                )
                                            )
                                            .append(" 在扭一扭中获得")
                                            .setForegroundColor(contentColor)
                                            .append(" ${message.getStringAttribute("name", "")} ")
                                            .setForegroundColor(color)
                                            .appendImage(drawable, 3)
                                            .append("×${message.getStringAttribute("gift_num", "")}")
                                            .setForegroundColor(contentColor)
                                            .append("${message.getStringAttribute("price", "")}真是羡煞旁人~")
                                            .setForegroundColor(contentColor)
                                            .create()
                                    }
                                })
                        } catch (e: Exception) {

                        }

                    }
                    8 -> {
                        // The `!!` requires getDuke to return a drawable for nobility_name; a null
                        // result throws NullPointerException while binding.
                        notificationText.text = spanUtils
                            .append(content)
                            .setForegroundColor(color)
                            .appendImage(levelUtils.getDuke(context, message.getStringAttribute("nobility_name", ""))!!, 3)
                            .append("，成为最靓的仔")
                            .setForegroundColor(color)
                            .create()
                    }
                    else -> {
                        // Any other action, including 3 and unknown values, shows "name：content"
                        // with a full-width colon, both parts in contentColor, using message.from
                        // when nickname is empty.
                        if (TextUtils.isEmpty(nickname)) {
                            notificationText.text = spanUtils.append("${message.from}：")
                                .setForegroundColor(contentColor)
                                .append(content)
                                .setForegroundColor(contentColor)
                                .create()
                        } else {
                            notificationText.text = spanUtils.append("$nickname：")
                                .setForegroundColor(contentColor)
                                .append(content)
                                .setForegroundColor(contentColor)
                                .create()
                        }
                        // Long-press copy is only offered here when the content's string form is
                        // non-empty; other notification kinds keep the cleared listener.
                        if (content.toString() != null && content.toString() != "") {
                            notificationLayout.setOnLongClickListener {
                                ClipboardUtils.copyText(content.toString())
                                ToastUtils.showShort("内容已复制")
                                true
                            }
                        }
                    }
                }
            }
        }
    }
}
