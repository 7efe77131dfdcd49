/*
 * One room manager; text fields default to empty, age and sex to 0.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

/**
 *  房间管理员 (roomManagerList)
 */
class ManageListBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var age: Int = 0
    var sex: Int = 0// 1 男
}
