/*
 * Nobility message carrying the id at top level and again inside message.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  开通贵族 (nobility1/2/3): nobility_id 1..6 picks the effect.
 */
class MessageNobilityBean {
    var nobility_id: Int = 0
    var message: Message = Message()

    class Message {
        var user_id: String = ""
        var nickname: String = ""
        var head_picture: String = ""
        // RoomActivityOnReceiveEvent25 picks its asset by this value minus 1, so id 3 reads
        // dukes[2].
        var nobility_id: Int = 0
        var nobility_name: String = ""
        var nobility_medal: String = ""
    }
}
