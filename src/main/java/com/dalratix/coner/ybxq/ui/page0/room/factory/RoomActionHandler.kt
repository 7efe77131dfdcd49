/*
 * Applies settings changes from the room to flags on the listener's activity, keyed by an action
 * string with an untyped value. Four keys set a boolean effect flag and then pass a chat text
 * message about the new state to saveMessage. The fifth key stores an Int and refreshes the
 * message-shielding view.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.sugar.RoomChatMessage

internal class RoomActionHandler(
    private val listener: RoomActivityListener
) : (String, Any) -> Unit {

    /**
     * The value is cast to the type each key needs, Boolean for the four effect toggles and Int
     * for shieldMessage, so a wrong type throws ClassCastException; unknown keys do nothing.
     */
    override fun invoke(action: String, value: Any) {
        when (action) {
            "showDriver" -> {
                listener.activity.isShowDriver = value as Boolean
                // The wording is chosen from the flag just assigned, so true gives the opened text
                // and false the closed text; chatrooms is null when bean or house_user is missing.
                val msg = RoomChatMessage.createTxtSendMessage(
                    "已${if (!listener.activity.isShowDriver) "关闭" else "打开"}座驾特效", listener.activity.bean?.house_user?.chatrooms)
                // All four toggle messages carry the same action attribute, 5.
                msg.setAttribute("action",5)
                listener.activity.saveMessage(msg)
            }
            "otherSpecial" -> {
                listener.activity.otherSpecial = value as Boolean
                val msg = RoomChatMessage.createTxtSendMessage(
                    "已${if (!listener.activity.otherSpecial) "关闭" else "打开"}其他特效", listener.activity.bean?.house_user?.chatrooms)
                msg.setAttribute("action",5)
                listener.activity.saveMessage(msg)
            }
            "joinRoomSpecial" -> {
                listener.activity.joinRoomSpecial = value as Boolean
                val msg = RoomChatMessage.createTxtSendMessage(
                    "已${if (!listener.activity.joinRoomSpecial) "关闭" else "打开"}进场特效", listener.activity.bean?.house_user?.chatrooms)
                msg.setAttribute("action",5)
                listener.activity.saveMessage(msg)
            }
            "giftSpecial" -> {
                listener.activity.isGiftSpecial = value as Boolean
                val msg = RoomChatMessage.createTxtSendMessage(
                    "已${if (!listener.activity.isGiftSpecial) "关闭" else "打开"}礼物特效", listener.activity.bean?.house_user?.chatrooms)
                msg.setAttribute("action",5)
                listener.activity.saveMessage(msg)
            }
            "shieldMessage" -> {
                listener.activity.shieldMessage = value as Int
                // The refresh runs only after the new value is stored, and this key sends no chat
                // message.
                listener.activity.shieldMessageView(true)
            }
        }
    }
}
