/*
 * Turns four user actions into signed network calls: liking a post, following a user, shielding a
 * post and deleting a post. Each method builds a fresh CNet.CRequest and sets mCall from a
 * Retrofit interface, with parameters signed by HttpSignHelper. It then attaches a callback and
 * only after that calls request(). The caller's callback runs only from onSuccess. Like and follow
 * pass back an int read from the response, while shield and delete pass nothing and show the
 * server's message as a toast.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageRequest
import com.dalratix.coner.ybxq.util.HttpSignHelper

class StarHelper {
    /**
     * 点赞或者取消点赞
     * @param id 动态id
     */
    fun likeOrCancel(id: String, callback: (Int) -> Unit) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(DynamicInterface::class.java).likeOrCancel(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id
                    )
                )
            )

            addCallback(object : CNet.ConerCallBack() {
                // The response is serialized to JSON text and parsed back so the liked field can
                // be read whatever type t holds; getIntValue yields 0 when the field is missing.
                override fun onSuccess(t: Any?) {
                    //点赞成功 更新状态
                    callback(JSON.parseObject(JSON.toJSONString(t)).getIntValue("liked"))
                }
            })

            request()
        }
    }

    /**
     * 关注或者取消关注
     * @param user_id 用户id
     * @param type 请求类型
     */
    fun followUser(user_id: String,type: Int, callback: (Int) -> Unit) {
        CNet.CRequest().apply {
            // type is sent as given, and the reply's followed value gives the caller the new
            // follow state.
            mCall = CNet.retrofit.create(PersonalPageRequest::class.java).followRoomUser(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "user_id" to user_id,
                        "type" to type
                    )
                )
            )
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    //关注状态更新
                    callback(JSON.parseObject(JSON.toJSONString(t)).getIntValue("followed"))
                }
            })
            request()
        }
    }

    /**
     * 屏蔽动态
     * @param id 动态id
     */
    fun shieldMood(id: String, callback: () -> Unit) {
        CNet.CRequest().apply {

            mCall =CNet.retrofit.create(DynamicInterface::class.java).shieldOrCancel(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id
                    )
                )
            )

            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    //屏蔽成功
                    callback()
                }

                // Runs the base handling first, then shows msg as a short toast; the caller's
                // callback is not called here.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    ToastUtils.showShort(msg)
                }
            })

            request()
        }
    }

    /**
     * 删除动态
     * @param id 动态id
     */
    fun del(id: String, callback: () -> Unit) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(DynamicInterface::class.java).del(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id
                    )
                )
            )

            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    //删除成功
                    callback()
                }

                // As in shieldMood, the server's message is shown but the caller is not notified.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    ToastUtils.showShort(msg)
                }
            })

            request()
        }
    }
}
