package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  进入房间验证
 */
data class JoinVerifyBean(
    var status: Int = 0,
    var is_password: Int = 0,
    var seal_time: Int = 0
) {
    /** The callers' form of is_password: 1 when the room needs a password. */
    @JvmName("isPasswordValue")
    fun is_password(): Int = is_password
}
