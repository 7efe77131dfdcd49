package com.dalratix.coner.ybxq.ui.page0.room.util

import java.io.Serializable

/**
 *  房间详情 (userRoomInfo / showRoomInfo). Serializable: the bean, its seats and its room part go
 *  through Intent extras and Bundles.
 */
class RoomDetailBean : Serializable {
    var house_user: HouseUserBean = HouseUserBean()
    /**
     * The seats, pit_number 1..8 and 9 for the host seat.
     */
    var house_pit: MutableList<HousePitBean> = ArrayList()
    var parties: PartiesBean = PartiesBean()

    /**
     * 房间信息
     */
    class HouseUserBean : Serializable {
        var room_id: String = ""
        var room_name: String = ""
        /**
         * The room's chat group id.
         */
        var chatrooms: String = ""
        var is_password: Int = 0// 1 有密码
        var cover_picture: String = ""
        var background: String = ""
        var greeting: String = ""
        var topic: String = ""
        var popularity: Int = 0
        var game_status: Int = 0
        var collected: Int = 0// 1 已收藏
        var xindong_show: Int = 1// 1 显示心动值
        // 房主
        var user_id: String = ""
        var user_code: String = ""
        var nickname: String = ""
        var head_picture: String = ""
        var sex: Int = 0// 1 男
    }

    /**
     * 麦位; user_id is empty on a free seat.
     */
    class HousePitBean : Serializable {
        var pit_number: Int = 0
        var pit_room_id: String = ""
        var user_id: String = ""
        var type: Int = 0// 1 用户, 2 房间
        var nickname: String = ""
        var head_picture: String = ""
        var cover_picture: String = ""
        var dress_picture: String = ""
        var shutup: Int = 0// 1 禁麦
        var voice: Int = 0// 0 闭麦
        var prohibit: Int = 1// 0 锁麦 (missing counts as open, as the callers read it)
        var xin_dong: Int = 0// 心动值
        /**
         * Selection in the gift panel; local only.
         */
        var isChecked: Boolean = false
    }

    /**
     * 我在房间里的身份
     */
    class PartiesBean : Serializable {
        var house_owner: Int = 0// 1 房主
        var manager: Int = 0// 1 管理
        var banned: Int = 0// 1 禁言
    }
}
