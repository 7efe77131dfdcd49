package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.chat.ChatFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogComment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.IMRoomMessage
import com.dalratix.coner.ybxq.ui.page0.room.util.Reputation
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.orm.SugarRecord

/**
 * Codes compared against IMRoomMessage.msgType strings; types "2", "5", "7" and "8" are matched as
 * literals in saveEMMessage.
 */
const val TYPE_JOIN = "1"
const val TYPE_REPLY = "4"
const val TYPE_SPEAKER = "6"
const val TYPE_IM = "9"
const val TYPE_HB = "10"
const val TYPE_SCROLL = "11"
const val TYPE_SPEAK = "12"
const val TYPE_NOTICE = "13"

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    private var bean: RoomDetailBean? = null
    private var chatFragment: ChatFragment? = null
    private var chatFragment2: ChatFragment? = null
    private lateinit var mReputation: Reputation
    private var shieldMessage = 0
    var firstInitWheat: Boolean = false

    private fun saveEMMessage(message: IMRoomMessage) {

        // A shieldMessage of 2 drops every incoming message; a value of 1 drops only the TYPE_IM
        // and TYPE_SPEAK kinds further down.
        if (shieldMessage == 2)
            return

        // Stored only if the signature check on msgType + msgTypeName + msgTime passes against
        // msgId and no message with that msgId is already saved, so a redelivered message is not
        // stored twice.
        if (HttpSignHelper().checkSecretSocket(message.msgType + message.msgTypeName + message.msgTime, message.msgId) && !checkExistMessage(message.msgId)) {
            var emMessage: RoomChatMessage? = null
            var data = ""
            when (message.msgType) {
                // Types with empty branches leave emMessage null, so nothing is saved for them.
                TYPE_JOIN -> {

                }

                "2" -> {
                    emMessage =
                        RoomChatMessage.createTxtSendMessage("赠送礼物", bean?.house_user?.chatrooms)

                    data = message.from_user?.nickname ?: ""
                    emMessage.setFrom(data)
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    data = message.msgExtObj?.image ?: ""
                    emMessage.setAttribute("gift_pic", data)
                    data = message.msgExtObj?.name ?: ""
                    emMessage.setAttribute("gift_name", data)
                    data = message.msgExtObj?.number ?: ""
                    emMessage.setAttribute("gift_num", data)
                    // A missing add_number is stored as 1.
                    emMessage.setAttribute("add_number", message.msgExtObj?.add_number ?: 1)
                    data = message.to_user?.user_id ?: ""
                    emMessage.setAttribute("to_user_id", data)
                    data = message.to_user?.nickname ?: ""
                    emMessage.setAttribute("to_nickname", data)
                    data = message.to_user?.pit_number ?: ""
                    emMessage.setAttribute("pits", data)
                    data = message.from_user?.user_id ?: ""
                    emMessage.setAttribute("user_id", data)
                    data = message.from_user?.nickname ?: ""
                    emMessage.setAttribute("nickname", data)
                    data = message.from_user?.head_picture ?: ""
                    emMessage.setAttribute("avatar", data)
                    data = message.from_user?.duan ?: ""
                    emMessage.setAttribute("Duan", data)
                    data = message.from_user?.level ?: ""
                    emMessage.setAttribute("level", data)
                    data = message.from_user?.nobility_name ?: ""
                    emMessage.setAttribute("nobility_name", data)
                    data = message.from_user?.nobility_color ?: ""
                    emMessage.setAttribute("nobility_color", data)
                    emMessage.setAttribute("role", message.from_user?.role ?: 0)
                    data = message.from_user?.wealthLevel?.medal_picture ?: ""
                    emMessage.setAttribute("wealthPicture", data)
                    data = message.from_user?.charmLevel?.medal_picture ?: ""
                    emMessage.setAttribute("charmPicture", data)
                    data = message.from_user?.experienceLevel?.medal_picture ?: ""
                    emMessage.setAttribute("experiencePicture", data)
                    // buildFromUser runs last, so when from_user is non-null its values replace
                    // the user_id, nickname, avatar, Duan, level, nobility_name, nobility_color
                    // and role set above.
                    buildFromUser(emMessage, message.from_user)
                }

                TYPE_REPLY -> {

                }

                "5" -> {

                }

                TYPE_SPEAKER -> {
                }

                "7" -> {

                }

                "8" -> {

                }


                TYPE_IM -> {
                    // TYPE_IM text is stored only when reputation is at least 200. mReputation is
                    // lateinit, so it must be set before a message of this type or TYPE_SPEAK
                    // arrives.
                    if (mReputation.reputation >= 200) {
                        if (shieldMessage == 1)
                            return

                        data = message.msgText
                        emMessage = RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                        data = message.from_user?.nickname ?: ""
                        emMessage.setFrom(data)
                        emMessage.setAttribute("msgId", message.msgId)
                        // Stored under action 7 rather than its own msgType "9", so it is tagged
                        // like a type "7" message.
                        emMessage.setAttribute("action", 7)
                        data = message.msgExtObj?.image ?: ""
                        emMessage.setAttribute("gift_pic", data)
                        data = message.msgExtObj?.number ?: ""
                        emMessage.setAttribute("gift_num", data)
                        data = message.msgExtObj?.ext ?: ""
                        emMessage.setAttribute("price", data)
                        data = message.from_user?.nickname ?: ""
                        emMessage.setAttribute("from_nickname", data)
                        data = message.from_user?.user_id ?: ""
                        emMessage.setAttribute("from_user_id", data)
                        data = message.msgExtObj?.name ?: ""
                        emMessage.setAttribute("name", data)
                        buildFromUser(emMessage, message.from_user)
                    }
                }

                TYPE_HB -> {

                }

                TYPE_SCROLL -> {
                    data = message.msgText
                    emMessage =
                        RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                    data = message.from_user?.nickname ?: ""
                    emMessage.setFrom(data)
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    buildFromUser(emMessage, message.from_user)
                }

                TYPE_SPEAK -> {
                    // Same reputation threshold and shield rule as TYPE_IM, but the action keeps
                    // the original msgType.
                    if (mReputation.reputation >= 200) {
                        if (shieldMessage == 1)
                            return

                        data = message.msgText
                        emMessage =
                            RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                        data = message.from_user?.nickname ?: ""
                        emMessage.setFrom(data)
                        emMessage.setAttribute("msgId", message.msgId)
                        emMessage.setAttribute("action", message.msgType)
                        data = message.msgExtObj?.image ?: ""
                        emMessage.setAttribute("picture", data)
                        data = message.msgExtObj?.number ?: ""
                        emMessage.setAttribute("number", data)
                        data = message.msgExtObj?.ext ?: ""
                        emMessage.setAttribute("price", data)
                        data = message.msgExtObj?.name ?: ""
                        emMessage.setAttribute("title", data)
                        buildFromUser(emMessage, message.from_user)
                    }
                }

                TYPE_NOTICE -> {
                    data = message.msgText
                    emMessage =
                        RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                    data = message.from_user?.nickname ?: ""
                    emMessage.setFrom(data)
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    data = message.from_user?.nobility_name ?: ""
                    emMessage.setAttribute("nobility_name", data)
                    emMessage.setAttribute("nobility_color", message.from_user?.nobility_color)
                    emMessage.setAttribute("user_id", message.from_user?.user_id)
                    data = message.from_user?.wealthLevel?.medal_picture ?: ""
                    emMessage.setAttribute("wealthPicture", data)
                    data = message.from_user?.charmLevel?.medal_picture ?: ""
                    emMessage.setAttribute("charmPicture", data)
                    data = message.from_user?.experienceLevel?.medal_picture ?: ""
                    emMessage.setAttribute("experiencePicture", data)
                    buildFromUser(emMessage, message.from_user)
                }

            }

            // Null here means the type was ignored, filtered by reputation, or unrecognised.
            if (emMessage != null)
                saveMessage(emMessage)

        }
    }

    /**
     * Does nothing when user is null, so the message keeps only the attributes its caller set.
     */
    private fun buildFromUser(msg: RoomChatMessage, user: IMRoomMessage.User?) {
        if (user != null) {
            msg.setAttribute("user_id", user.user_id)
            msg.setAttribute("nickname", user.nickname)
            msg.setAttribute("avatar", user.head_picture)
            msg.setAttribute("Duan", user.duan)
            msg.setAttribute("level", user.level)
            msg.setAttribute("nobility_name", user.nobility_name)
            msg.setAttribute("nobility_color", user.nobility_color)
            msg.setAttribute("role", user.role)
        }
    }

    private fun saveMessage(msg: RoomChatMessage) {
        // The table holds at most maxSize + 1 rows. At 500 rows the check fails and the save makes
        // 501; on the next save 501 > 500, so everything is deleted and the table restarts with
        // that one message.
        val maxSize = 500

        // Clear the stored chat history once it grows past the limit
        if (SugarRecord.listAll(RoomChatMessage::class.java).size > maxSize) {
            SugarRecord.deleteAll(RoomChatMessage::class.java)
        }

        // Saved after the possible wipe, so the newest message always survives it.
        msg.save()

        // Both chat fragments read the same stored table; either may be null and is then skipped.
        chatFragment?.refresh()

        chatFragment2?.refresh()


    }

    /**
     * 显示消息输入框
     */
    protected fun showMessageInputDialog() {
        // Entered text goes straight to the view model for sending; the lambda returns true after
        // handing it over.
        DialogComment(mContext, "有什么想和大家说的吗？") { content ->
            mViewModel.sendIMTextMessage(content)
            true
        }.show()
    }

}
