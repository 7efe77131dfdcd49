package com.dalratix.coner.ybxq.ui.main

import com.alibaba.fastjson.annotation.JSONField

/**
 * A user's profile as getLeftUserInfo returns it; also the signed-in user kept by the
 * application. Fields start as "", 0 or an empty object, not null.
 */
open class LeftMenuBean {
    var user_id: String = ""
    var user_code: String = ""
    var im_username: String = ""
    /**
     * Set in login responses only.
     */
    var token: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var headwear: HeadwearBean = HeadwearBean()
    var sex: String = ""// 1 男
    var age: String = ""
    var signature: String = ""
    var mobile: String = ""
    var real_name: String = ""
    var identity_number: String = ""
    var alipay_name: String = ""
    @get:JSONField(name = "is_pay_password") @set:JSONField(name = "is_pay_password")   // Kotlin names these is_pay_password()/set_pay_password()
    var is_pay_password: Int = 0// 1 已设置支付密码
    var paywd_status: Int = 0// 0 赠送前先验证支付密码
    var first_recharge: Int = 0// 1 首充活动
    var is_follow: Int = 0// 1 已关注
    var fans: Int = 0
    var online: Int = 0// 1 在线
    var room_id: String = ""// 自己的房间
    var inRoom: InRoomBean = InRoomBean()// 当前所在房间
    var experienceLevel: Level = Level()
    /**
     * Role in the room the user is in now (1 房主, 2 管理, 3 其他); set by the room, not sent.
     */
    var role: Int = 0

    /**
     * The headwear the user wears; head_picture is empty when none.
     */
    class HeadwearBean {
        var head_picture: String = ""
    }

    class UserPhotoBean {
        var photo_path: String = ""
    }
}
