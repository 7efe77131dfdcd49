/*
 * Decides how the user gets into a room from the server's answer to an entry check. onSuccess maps
 * the answer onto JoinVerifyBean and branches on it. For an open room it fetches room info and
 * opens RoomActivity with a slide transition. Ban states show a toast instead. A password room
 * shows an input dialog whose callback checks the password, then fetches room info and passes the
 * password along.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd
import com.dalratix.coner.ybxq.ui.page0.room.util.JoinVerifyBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import org.jetbrains.anko.startActivity

/**
 * 进入房间的回调
 **/
class RoomEnterCallback(
        private val id: String,
        private val context: Context
) : CNet.ConerCallBack() {

    override fun onSuccess(t: Any?) {
        // Round-trips the untyped result through a JSON string so fastjson can map it onto
        // JoinVerifyBean whatever shape t arrives in.
        val bean = JSON.parseObject(JSON.toJSONString(t), JoinVerifyBean::class.java)
        if (bean.status == 0) { //不需要验证身份
            val request = CNet.CRequest()
            // The password is sent empty because the check said no verification is needed.
            request.mCall = CNet.retrofit.create(RoomRequest::class.java).userRoomInfo(
                    HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to ""))
            )
            request.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    // The cast after this call throws if context is not an Activity, so this
                    // callback must be built with an Activity context.
                    context.startActivity<RoomActivity>(
                            "id" to id,
                            "data" to JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
                    )
                    (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
                }

                // Failures are ignored here, so a failed room-info request leaves the user on the
                // current screen.
                override fun onError(apiException: Throwable?) {}
            }).request()
        } else { //需要验证身份
            // The order of checks matters: blacklist first, then timed kick, then password. For
            // example, seal_time 5 with is_password 1 shows the five-minute toast and never opens
            // the dialog.
            when {
                bean.seal_time == -1 -> //-1代表拉入黑名单
                    ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                // Any non-zero value other than -1 is read as minutes left and shown in the
                // message.
                bean.seal_time != 0 -> //非0代表有封禁时间
                    ToastUtils.showLong("您已经被管理员踢出房间，请${bean.seal_time}分钟以后再次尝试进入")
                bean.is_password == 1 -> { //验证密码
                    // Runs only when the dialog hands back the typed password; nothing is sent
                    // before that.
                    val function: (String) -> Unit = { password ->
                        val request = CNet.CRequest()
                        request.mCall = CNet.retrofit.create(RoomRequest::class.java).checkRoomPassword(
                                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to password))
                        )
                        request.addCallback(object : CNet.ConerCallBack(){
                            // Reached only after the password check succeeds; room info is fetched
                            // as a second, separate request.
                            override fun onSuccess(t: Any?) {
                                //密码验证通过后再获取房间信息
                                val infoRequest = CNet.CRequest()
                                // Room info is still requested with an empty password; the typed
                                // password reaches RoomActivity only as an extra.
                                infoRequest.mCall = CNet.retrofit.create(RoomRequest::class.java).userRoomInfo(
                                        HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to ""))
                                )
                                infoRequest.addCallback(object : CNet.ConerCallBack(){
                                    override fun onSuccess(t: Any?) {
                                        context.startActivity<RoomActivity>(
                                                "id" to id,
                                                "password" to password,
                                                "data" to JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
                                        )
                                        (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
                                    }

                                    override fun onError(apiException: Throwable?) {}
                                }).request()
                            }

                            // This override does nothing, so an error in the password check ends
                            // the flow without opening the room.
                            override fun onError(apiException: Throwable?) {}
                        }).request()
                    }
                    DialogRoomDetailInputPwd(context, function).show()
                }
                else -> { //直接进入
                    // Reached when verification is required but there is no ban and no password,
                    // so it behaves like the open-room path.
                    val request = CNet.CRequest()
                    request.mCall = CNet.retrofit.create(RoomRequest::class.java).userRoomInfo(
                            HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to ""))
                    )
                    request.addCallback(object : CNet.ConerCallBack(){
                        override fun onSuccess(t: Any?) {
                            context.startActivity<RoomActivity>(
                                    "id" to id,
                                    "data" to JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
                            )
                            (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
                        }

                        override fun onError(apiException: Throwable?) {}
                    }).request()
                }
            }
        }
    }

    /**
     * super runs first so the base handling is kept; only status 99 adds a long toast with the
     * server's message.
     */
    override fun onMessage(status: Int, msg: String) {
        super.onMessage(status, msg)
        if (status == 99) {
            ToastUtils.showLong(msg)
        }
    }

    /**
     * An error in the entry check itself is ignored, and nothing is shown.
     */
    override fun onError(apiException: Throwable?) {}
}
