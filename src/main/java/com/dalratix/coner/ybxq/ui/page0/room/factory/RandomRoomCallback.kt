/*
 * Starts entry into a random room. The join verify response decides among three outcomes: load
 * room info and enter at once, refuse with a toast, or ask for a password. Every branch acts on
 * element 0 of mutableList, which must be a RandomRoomBean. Each entry path ends in a callback
 * that opens RoomActivity with the whole list. The password path runs through
 * DialogRoomDetailInputPwd, PasswordInputHandler, PasswordCheckCallback and then
 * PasswordRoomEnterCallback, and each of them holds a reference back to this object for its
 * context and list.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.Context
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd
import com.dalratix.coner.ybxq.ui.page0.room.util.JoinVerifyBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import kotlin.collections.mapOf

/**
 * 随机房间进入校验的回调
 */
class RandomRoomCallback(
    val activity: RoomActivity,
    val context: Context,
    val mutableList: List<*>
) : CNet.ConerCallBack() {
    override fun onSuccess(o: Any?) {
        // Re-serializes the untyped response and parses it as a JoinVerifyBean so its fields can
        // be read.
        val bean = JSON.parseObject(JSON.toJSONString(o), JoinVerifyBean::class.java)
        // A status of 0 skips the seal and password checks entirely.
        if (bean.status == 0) {
            // 直接进入
            CNet.CRequest().apply {
                mCall = CNet.retrofit.create(RoomRequest::class.java)
                    .userRoomInfo(
                        HttpSignHelper().buildSecretHttpParams(
                            mapOf(
                                "id" to (mutableList[0] as RandomRoomBean).id,
                                "password" to ""
                            )
                        )
                    )
                addCallback(RandomRoomEnterCallback(this@RandomRoomCallback)).request()
            }
        } else {
            // With a nonzero status, seal_time picks the case: -1 blocks entry, and 0 goes on to
            // the password check. Any other value is shown as minutes left; for example, 15 gives
            // a toast asking the user to retry after 15 minutes.
            when(bean.seal_time){
                -1 -> {
                    // 被拉黑了
                    ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                }
                // Only this branch shows the dialog, and it passes this callback into
                // PasswordInputHandler so the typed password is checked against the same room.
                0 -> {
                    // 密码
                    if (bean.is_password() == 1){
                        // 需要密码
                        DialogRoomDetailInputPwd(context, PasswordInputHandler(this)).show()
                    } else {
                        // 直接进入
                        CNet.CRequest().apply {
                            mCall = CNet.retrofit.create(RoomRequest::class.java)
                                .userRoomInfo(
                                    HttpSignHelper().buildSecretHttpParams(
                                        mapOf(
                                            "id" to (mutableList[0] as RandomRoomBean).id,
                                            "password" to ""
                                        )
                                    )
                                )
                            // Uses RandomRoomDirectEnterCallback, which opens the room with the
                            // same extras as RandomRoomEnterCallback.
                            addCallback(RandomRoomDirectEnterCallback(this@RandomRoomCallback)).request()
                        }
                    }
                }
                else -> {
                    // 封禁中
                    ToastUtils.showLong("您已经被管理员踢出房间，请" + bean.seal_time + "分钟以后再次尝试进入")
                }
            }
        }
    }

    /**
     * Runs the base handling first; for code 99 it also shows the server message as a long toast,
     * while other codes get only the base handling.
     */
    override fun onMessage(code: Int, message: String) {
        super.onMessage(code, message)
        when (code) {
            99 -> {
                ToastUtils.showLong(message)
            }
        }
    }

    /**
     * Request failures produce no feedback from this override.
     */
    override fun onError(apiException: Throwable?) {}
}
