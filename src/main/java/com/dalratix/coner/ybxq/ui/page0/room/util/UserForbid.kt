/*
 * Holds three integer flags and a text message, each defaulting to zero or an empty string.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

data class UserForbid(
    var status: Int = 0, // 用户级别
    var is_password: Int = 0, // 进入密码
    var house_owner: Int = 0, // 用户是不是房主
    var message: String = "" // 原因
)
