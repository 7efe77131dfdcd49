package com.dalratix.coner.ybxq.ui.page2.setting.blacklist

/**
 * One blacklisted user; black_id is the user id that addBlackUser takes to remove the entry.
 */
class BlackListBean {
    var black_id = ""
    var user_id = ""
    var nickname = ""
    var head_picture = ""
    var age = 0
    // 1 男
    var sex = 0
}
