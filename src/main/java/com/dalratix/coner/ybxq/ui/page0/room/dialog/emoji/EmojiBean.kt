package com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji

/**
 * One face of Api/UserRoomApi/faceList. name also picks what a tap does ("砸麦位", "麦序" or a
 * plain face); special is the animation sent with sendFace.
 */
class EmojiBean {
    var name: String = ""
    var picture: String = ""
    var special: String = ""
}
