/*
 * Opens the room screen, RoomActivity, after a server check on whether the user may enter, and can
 * also find a running room activity among the task tops. For a room id the work is a chain of
 * nested callbacks. joinVerify picks the case, and the case either ends in a toast or continues to
 * userRoomInfo; locked rooms first go through a password dialog and checkRoomPassword. The last
 * callback starts RoomActivity with the id, the parsed RoomDetailBean and, when one was typed, the
 * password. The random-room entry runs the same chain on the first list entry and also hands the
 * whole list over. Every path that sets the transition casts the context to Activity, so callers
 * must pass one.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd
import com.dalratix.coner.ybxq.ui.page0.room.util.JoinVerifyBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import org.jetbrains.anko.startActivity

/**
 * A singleton whose only state is the two type strings. Each call builds fresh requests and
 * callback objects, so separate calls share nothing held here.
 */
object RoomFactory {
    @JvmField
    var NORMAL_ROOM = "normalRoom"
    /**
     * Compared to the type argument with ==, which is string equality in Kotlin. This branch is
     * tested only after the normal-room test fails.
     */
    @JvmField
    var MARRIAGE_ROOM = "marriageRoom"

    /**
     * Enters room roomId and returns nothing. The outcome comes later from a network callback:
     * RoomActivity starts, a toast is shown, or nothing visible happens when a request fails. type
     * only selects among three branches that run the same steps, so any change to the entry flow
     * has to be copied into each branch to keep them alike.
     */
    fun startRoom(context: Context, roomId: String, type: String = "") {
        // Example: with playId "7", startRoom(ctx, "42", NORMAL_ROOM) skips the shortcut below and
        // sends joinVerify for "42". startRoom(ctx, "7", NORMAL_ROOM) opens the activity at once.
        if (type == NORMAL_ROOM) {
            // 普通聊天房间
            // If the room is the one already being played, RoomActivity is started with no extras.
            // The join check and room-info request are skipped, so re-entering a current room
            // needs no network call.
            if (roomId == AppInstance.getInstance().playId) {
                // No id or data extras go with this Intent, unlike every networked path below.
                // overridePendingTransition only affects the transition started just before it, so
                // it must stay right after startActivity. The cast throws ClassCastException for a
                // non-Activity context.
                context.startActivity<RoomActivity>()
                (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
            } else {

                // The request is set up by assigning mCall inside apply, then addCallback attaches
                // the handlers, and request() is called last. This order makes sure the call and
                // the callback are in place before request() runs.
                CNet.CRequest()
                    .apply {
                        // joinVerify is sent only the room id, passed as a one-entry map through
                        // buildSecretHttpParams. retrofit.create builds a new RoomRequest
                        // implementation each time this line runs.
                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                            .joinVerify(HttpSignHelper().buildSecretHttpParams(mapOf(Pair("id", roomId))))
                    }
                    .addCallback(object : CNet.ConerCallBack() {
                        // When the join check fails, the flow ends here with no toast and no
                        // navigation.
                        override fun onError(e: Throwable?) {

                        }

                        // result arrives untyped. fastjson writes it to a JSON string and parses
                        // it back as JoinVerifyBean, which maps fields by name. Only status,
                        // seal_time and is_password() are read afterwards.
                        override fun onSuccess(result: Any?) {
                            val verifyBean =
                                JSON.parseObject(JSON.toJSONString(result), JoinVerifyBean::class.java)
                            // 0表示正常，非0表示不同状态
                            if (verifyBean.status == 0) {
                                // 获取房间信息
                                CNet.CRequest()
                                    .apply {
                                        // The password field is sent empty, because on this path
                                        // the user was never asked for one.
                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                            .userRoomInfo(
                                                HttpSignHelper().buildSecretHttpParams(
                                                    mapOf(
                                                        Pair("id", roomId),
                                                        Pair("password", "")
                                                    )
                                                )
                                            )
                                    }
                                    .addCallback(object :
                                        CNet.ConerCallBack() {
                                        // If the room info cannot be fetched, RoomActivity is not
                                        // opened, even though the join check passed.
                                        override fun onError(e: Throwable?) {

                                        }

                                        // The detail bean is parsed here, inside the callback,
                                        // before the Intent is built.
                                        override fun onSuccess(result: Any?) {
                                            // Anko copies each Pair into the Intent extras. The
                                            // values must be types it can store, such as
                                            // Serializable or Parcelable; otherwise building the
                                            // Intent throws.
                                            context.startActivity<RoomActivity>(
                                                Pair("id", roomId),
                                                Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                            )
                                            (context as Activity).overridePendingTransition(
                                                R.anim.in_right2,
                                                R.anim.out_left2
                                            )
                                        }
                                    }).request()
                            } else {
                                // Reached only when status is not 0. seal_time picks the case: -1
                                // ends with a short toast, 0 goes on to password or public entry,
                                // and any other value is shown to the user as minutes to wait.
                                when (verifyBean.seal_time) {
                                    -1 -> {
                                        // 拉黑
                                        ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                                    }

                                    // A seal_time of 0 still allows entry. is_password() returning
                                    // 1 opens the password dialog first; any other value goes
                                    // straight to the room-info request.
                                    0 -> {
                                        // 输入密码房间
                                        if (verifyBean.is_password() == 1) {
                                            // 密码房间
                                            DialogRoomDetailInputPwd(context) { password ->
                                                // 输入密码->验证密码
                                                // 检查房间密码
                                                CNet.CRequest()
                                                    .apply {
                                                        // The typed password is sent only in this check.
                                                        // Each time the dialog calls the lambda, a new check
                                                        // request is built, so repeated confirmations each
                                                        // send their own check.
                                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                            .checkRoomPassword(
                                                                HttpSignHelper().buildSecretHttpParams(
                                                                    mapOf(
                                                                        Pair("id", roomId),
                                                                        Pair("password", password)
                                                                    )
                                                                )
                                                            )
                                                    }
                                                    .addCallback(object : CNet.ConerCallBack() {
                                                        // Only onSuccess continues the chain; this handler
                                                        // does nothing, so the dialog flow stops without
                                                        // entering the room.
                                                        override fun onError(e: Throwable?) {

                                                        }

                                                        // The room-info request is built only after the
                                                        // password check succeeds. The two requests
                                                        // therefore run one after the other for a single
                                                        // entry, never in parallel.
                                                        override fun onSuccess(result: Any?) {
                                                            // 密码验证通过，请求房间信息进入到房间
                                                            CNet.CRequest()
                                                                .apply {
                                                                    // Room info is still requested with an empty
                                                                    // password, even though one was just checked. The
                                                                    // verified password reaches RoomActivity as an extra
                                                                    // instead.
                                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                                        .userRoomInfo(
                                                                            HttpSignHelper().buildSecretHttpParams(
                                                                                mapOf(
                                                                                    Pair("id", roomId),
                                                                                    Pair("password", "")
                                                                                )
                                                                            )
                                                                        )
                                                                }
                                                                .addCallback(object :
                                                                    CNet.ConerCallBack() {
                                                                    override fun onError(e: Throwable?) {

                                                                    }

                                                                    override fun onSuccess(result: Any?) {
                                                                        // Three extras are passed: id, the password the
                                                                        // lambda captured from the dialog, and the parsed
                                                                        // detail bean. Only the password paths add the
                                                                        // password key.
                                                                        context.startActivity<RoomActivity>(
                                                                            Pair("id", roomId),
                                                                            Pair("password", password),
                                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                                        )
                                                                        (context as Activity).overridePendingTransition(
                                                                            R.anim.in_right2,
                                                                            R.anim.out_left2
                                                                        )
                                                                    }
                                                                }).request()
                                                        }
                                                    }).request()
                                            }.show()
                                        } else {
                                            // 公开房间
                                            // 请求房间信息进入到房间
                                            CNet.CRequest()
                                                .apply {
                                                    // Public room with a nonzero status and seal_time 0.
                                                    // It sends the same room-info request as the
                                                    // status-0 path and never shows the dialog.
                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                        .userRoomInfo(
                                                            HttpSignHelper().buildSecretHttpParams(
                                                                mapOf(
                                                                    Pair("id", roomId),
                                                                    Pair("password", "")
                                                                )
                                                            )
                                                        )
                                                }
                                                .addCallback(object :
                                                    CNet.ConerCallBack() {
                                                    override fun onError(e: Throwable?) {

                                                    }

                                                    override fun onSuccess(result: Any?) {
                                                        // Same extras as the status-0 path, id and data, and
                                                        // no password key.
                                                        context.startActivity<RoomActivity>(
                                                            Pair("id", roomId),
                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                        )
                                                        (context as Activity).overridePendingTransition(
                                                            R.anim.in_right2,
                                                            R.anim.out_left2
                                                        )
                                                    }
                                                }).request()

                                        }
                                    }


                                    else -> {
                                        // Any seal_time other than -1 and 0 lands here and is put
                                        // into the text as minutes. For example, seal_time 30 asks
                                        // the user to retry after 30 minutes. Values below -1 land
                                        // here too.
                                        ToastUtils.showLong("您已经被管理员踢出房间，请${verifyBean.seal_time}分钟以后再次尝试进入")
                                    }
                                }
                            }
                        }

                        // super.onMessage runs first. After that, only code 99 also shows msg as a
                        // long toast; every other code gets only the base handling.
                        override fun onMessage(code: Int, msg: String) {
                            super.onMessage(code, msg)
                            when (code) {
                                99 -> {
                                    ToastUtils.showLong(msg)
                                }
                            }
                        }
                    }).request()


            }
        } else if (type == MARRIAGE_ROOM) {
            // 相亲房间
            // Same playId shortcut as the normal-room branch. The context must still be an
            // Activity for the cast that follows.
            if (roomId == AppInstance.getInstance().playId) {
                // Same shortcut as the normal branch. The context must still be an Activity for
                // the cast that follows.
                context.startActivity<RoomActivity>()
                (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
            } else {

                // The same chain as the normal-room branch: joinVerify, then room info, then
                // RoomActivity. No value specific to this room type is sent or passed as an extra.
                CNet.CRequest()
                    .apply {
                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                            .joinVerify(HttpSignHelper().buildSecretHttpParams(mapOf(Pair("id", roomId))))
                    }
                    .addCallback(object : CNet.ConerCallBack() {
                        // As in the other branches, a failed join check shows nothing.
                        override fun onError(e: Throwable?) {

                        }

                        // A status of 0 goes straight to room info, without looking at seal_time
                        // or is_password(). Those two values matter only when status is nonzero.
                        override fun onSuccess(result: Any?) {
                            val verifyBean =
                                JSON.parseObject(JSON.toJSONString(result), JoinVerifyBean::class.java)
                            // 0表示正常，非0表示不同状态
                            if (verifyBean.status == 0) {
                                // 获取房间信息
                                CNet.CRequest()
                                    .apply {
                                        // Empty password again, since no dialog was shown on this
                                        // path.
                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                            .userRoomInfo(
                                                HttpSignHelper().buildSecretHttpParams(
                                                    mapOf(
                                                        Pair("id", roomId),
                                                        Pair("password", "")
                                                    )
                                                )
                                            )
                                    }
                                    .addCallback(object :
                                        CNet.ConerCallBack() {
                                        override fun onError(e: Throwable?) {

                                        }

                                        override fun onSuccess(result: Any?) {
                                            // The RoomActivity start and the transition follow the
                                            // same order as in the normal branch: startActivity
                                            // first, then overridePendingTransition.
                                            context.startActivity<RoomActivity>(
                                                Pair("id", roomId),
                                                Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                            )
                                            (context as Activity).overridePendingTransition(
                                                R.anim.in_right2,
                                                R.anim.out_left2
                                            )
                                        }
                                    }).request()
                            } else {
                                // The -1 case wins over the password flag. A blocked user sees the
                                // toast even when the room has a password.
                                when (verifyBean.seal_time) {
                                    -1 -> {
                                        // 拉黑
                                        ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                                    }

                                    // The password flag is consulted only inside this case.
                                    0 -> {
                                        // 输入密码房间
                                        if (verifyBean.is_password() == 1) {
                                            // 密码房间
                                            DialogRoomDetailInputPwd(context) { password ->
                                                // 输入密码->验证密码
                                                // 检查房间密码
                                                CNet.CRequest()
                                                    .apply {
                                                        // The id and the dialog input go through the same
                                                        // parameter builder as every other request in this
                                                        // object.
                                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                            .checkRoomPassword(
                                                                HttpSignHelper().buildSecretHttpParams(
                                                                    mapOf(
                                                                        Pair("id", roomId),
                                                                        Pair("password", password)
                                                                    )
                                                                )
                                                            )
                                                    }
                                                    .addCallback(object : CNet.ConerCallBack() {
                                                        override fun onError(e: Throwable?) {

                                                        }

                                                        // The room-info request below is created inside this
                                                        // callback. It cannot start before the password
                                                        // check returns success.
                                                        override fun onSuccess(result: Any?) {
                                                            // 密码验证通过，请求房间信息进入到房间
                                                            CNet.CRequest()
                                                                .apply {
                                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                                        .userRoomInfo(
                                                                            HttpSignHelper().buildSecretHttpParams(
                                                                                mapOf(
                                                                                    Pair("id", roomId),
                                                                                    Pair("password", "")
                                                                                )
                                                                            )
                                                                        )
                                                                }
                                                                .addCallback(object :
                                                                    CNet.ConerCallBack() {
                                                                    override fun onError(e: Throwable?) {

                                                                    }

                                                                    override fun onSuccess(result: Any?) {
                                                                        // The password extra holds the dialog input exactly
                                                                        // as typed. No trimming or checking happens in this
                                                                        // method.
                                                                        context.startActivity<RoomActivity>(
                                                                            Pair("id", roomId),
                                                                            Pair("password", password),
                                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                                        )
                                                                        (context as Activity).overridePendingTransition(
                                                                            R.anim.in_right2,
                                                                            R.anim.out_left2
                                                                        )
                                                                    }
                                                                }).request()
                                                        }
                                                    }).request()
                                            }.show()
                                        } else {
                                            // 公开房间
                                            // 请求房间信息进入到房间
                                            CNet.CRequest()
                                                .apply {
                                                    // The room-info call is the same as the status-0
                                                    // path, so RoomActivity receives the same data shape
                                                    // either way.
                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                        .userRoomInfo(
                                                            HttpSignHelper().buildSecretHttpParams(
                                                                mapOf(
                                                                    Pair("id", roomId),
                                                                    Pair("password", "")
                                                                )
                                                            )
                                                        )
                                                }
                                                .addCallback(object :
                                                    CNet.ConerCallBack() {
                                                    override fun onError(e: Throwable?) {

                                                    }

                                                    override fun onSuccess(result: Any?) {
                                                        // Every networked path uses the same pair of
                                                        // animations, in_right2 and out_left2.
                                                        context.startActivity<RoomActivity>(
                                                            Pair("id", roomId),
                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                        )
                                                        (context as Activity).overridePendingTransition(
                                                            R.anim.in_right2,
                                                            R.anim.out_left2
                                                        )
                                                    }
                                                }).request()

                                        }
                                    }


                                    else -> {
                                        // The kick case uses a long toast, while the block case
                                        // above uses a short one.
                                        ToastUtils.showLong("您已经被管理员踢出房间，请${verifyBean.seal_time}分钟以后再次尝试进入")
                                    }
                                }
                            }
                        }

                        // The same onMessage rule as the normal branch: only code 99 is shown to
                        // the user by this method.
                        override fun onMessage(code: Int, msg: String) {
                            super.onMessage(code, msg)
                            when (code) {
                                99 -> {
                                    ToastUtils.showLong(msg)
                                }
                            }
                        }
                    }).request()


            }
        } else {
            // Reached for any other type, the default included. The steps match both branches
            // above, including this playId shortcut.
            if (roomId == AppInstance.getInstance().playId) {
                context.startActivity<RoomActivity>()
                (context as Activity).overridePendingTransition(R.anim.in_right2, R.anim.out_left2)
            } else {

                // joinVerify for roomId. Every later step runs only inside this request's
                // onSuccess.
                CNet.CRequest()
                    .apply {
                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                            .joinVerify(HttpSignHelper().buildSecretHttpParams(mapOf(Pair("id", roomId))))
                    }
                    .addCallback(object : CNet.ConerCallBack() {
                        override fun onError(e: Throwable?) {

                        }

                        // The bean parse here is the same JSON round trip as above. A result
                        // missing a field leaves that bean field at whatever default
                        // JoinVerifyBean gives it.
                        override fun onSuccess(result: Any?) {
                            val verifyBean =
                                JSON.parseObject(JSON.toJSONString(result), JoinVerifyBean::class.java)
                            // 0表示正常，非0表示不同状态
                            if (verifyBean.status == 0) {
                                // 获取房间信息
                                CNet.CRequest()
                                    .apply {
                                        // Status-0 entry sends room info with an empty password.
                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                            .userRoomInfo(
                                                HttpSignHelper().buildSecretHttpParams(
                                                    mapOf(
                                                        Pair("id", roomId),
                                                        Pair("password", "")
                                                    )
                                                )
                                            )
                                    }
                                    .addCallback(object :
                                        CNet.ConerCallBack() {
                                        override fun onError(e: Throwable?) {

                                        }

                                        override fun onSuccess(result: Any?) {
                                            // Starting from the callback uses the captured
                                            // context. Because the cast happens now, after the
                                            // network reply, the context must still be an Activity
                                            // at that point.
                                            context.startActivity<RoomActivity>(
                                                Pair("id", roomId),
                                                Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                            )
                                            (context as Activity).overridePendingTransition(
                                                R.anim.in_right2,
                                                R.anim.out_left2
                                            )
                                        }
                                    }).request()
                            } else {
                                // The same three-way split on seal_time: -1 for blocked, 0 for
                                // enterable, anything else for a timed kick.
                                when (verifyBean.seal_time) {
                                    -1 -> {
                                        // 拉黑
                                        ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                                    }

                                    // With seal_time 0, is_password() == 1 leads to the dialog.
                                    // For example, is_password() returning 0 takes the public
                                    // branch at the else below.
                                    0 -> {
                                        // 输入密码房间
                                        if (verifyBean.is_password() == 1) {
                                            // 密码房间
                                            DialogRoomDetailInputPwd(context) { password ->
                                                // 输入密码->验证密码
                                                // 检查房间密码
                                                CNet.CRequest()
                                                    .apply {
                                                        // A new request object and a new RoomRequest
                                                        // instance are built for each dialog confirmation.
                                                        mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                            .checkRoomPassword(
                                                                HttpSignHelper().buildSecretHttpParams(
                                                                    mapOf(
                                                                        Pair("id", roomId),
                                                                        Pair("password", password)
                                                                    )
                                                                )
                                                            )
                                                    }
                                                    .addCallback(object : CNet.ConerCallBack() {
                                                        override fun onError(e: Throwable?) {

                                                        }

                                                        // After a successful check, room info is fetched
                                                        // before navigation, so the activity always receives
                                                        // a freshly parsed RoomDetailBean.
                                                        override fun onSuccess(result: Any?) {
                                                            // 密码验证通过，请求房间信息进入到房间
                                                            CNet.CRequest()
                                                                .apply {
                                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                                        .userRoomInfo(
                                                                            HttpSignHelper().buildSecretHttpParams(
                                                                                mapOf(
                                                                                    Pair("id", roomId),
                                                                                    Pair("password", "")
                                                                                )
                                                                            )
                                                                        )
                                                                }
                                                                .addCallback(object :
                                                                    CNet.ConerCallBack() {
                                                                    override fun onError(e: Throwable?) {

                                                                    }

                                                                    override fun onSuccess(result: Any?) {
                                                                        // Same three extras as the other password paths: id,
                                                                        // password and data.
                                                                        context.startActivity<RoomActivity>(
                                                                            Pair("id", roomId),
                                                                            Pair("password", password),
                                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                                        )
                                                                        (context as Activity).overridePendingTransition(
                                                                            R.anim.in_right2,
                                                                            R.anim.out_left2
                                                                        )
                                                                    }
                                                                }).request()
                                                        }
                                                    }).request()
                                            }.show()
                                        } else {
                                            // 公开房间
                                            // 请求房间信息进入到房间
                                            CNet.CRequest()
                                                .apply {
                                                    // Public-room entry without a dialog.
                                                    mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                        .userRoomInfo(
                                                            HttpSignHelper().buildSecretHttpParams(
                                                                mapOf(
                                                                    Pair("id", roomId),
                                                                    Pair("password", "")
                                                                )
                                                            )
                                                        )
                                                }
                                                .addCallback(object :
                                                    CNet.ConerCallBack() {
                                                    override fun onError(e: Throwable?) {

                                                    }

                                                    override fun onSuccess(result: Any?) {
                                                        context.startActivity<RoomActivity>(
                                                            Pair("id", roomId),
                                                            Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java))
                                                        )
                                                        (context as Activity).overridePendingTransition(
                                                            R.anim.in_right2,
                                                            R.anim.out_left2
                                                        )
                                                    }
                                                }).request()

                                        }
                                    }


                                    else -> {
                                        // For example, seal_time 5 produces a message telling the
                                        // user to try again after 5 minutes.
                                        ToastUtils.showLong("您已经被管理员踢出房间，请${verifyBean.seal_time}分钟以后再次尝试进入")
                                    }
                                }
                            }
                        }

                        // Only code 99 shows a toast. All other codes are left to the base class.
                        override fun onMessage(code: Int, msg: String) {
                            super.onMessage(code, msg)
                            when (code) {
                                99 -> {
                                    ToastUtils.showLong(msg)
                                }
                            }
                        }
                    }).request()


            }
        }
    }

    /**
     * Opens RoomActivity with no network call, no extras and no transition override, and without
     * the Activity cast, so any Context reaches startActivity. A call with a context and a single
     * string resolves to this overload, since it leaves no default unused, so that string is read
     * as type. Pass type explicitly to reach the roomId overload.
     */
    fun startRoom(context: Context, type: String = "") {
        // All three branches run the same statement, so type has no effect on the Intent.
        if (type == NORMAL_ROOM) {
            // 普通聊天房间
            context.startActivity<RoomActivity>()
        } else if (type == MARRIAGE_ROOM) {
            // 相亲房间
            context.startActivity<RoomActivity>()
        } else {
            // 其他房间类型
            context.startActivity<RoomActivity>()
        }
    }

    /**
     * 判断房间Activity是否在运行
     */
    @Throws(ClassNotFoundException::class)
    fun getRoomActivity(am: ActivityManager): Class<*>? {
        // 获取正在运行的话
        val taskInfos = am.getRunningTasks(100)
        // 遍历获取栈顶的元素
        for (taskInfo in taskInfos) {

            // topActivity is the activity at the top of each task. getRunningTasks(100) asks for
            // at most 100 tasks, and the first match in the returned order wins.
            val fullClassName = taskInfo.topActivity.className
            // packName is this object's package, com.dalratix.coner.ybxq.ui.page0.room.factory.
            // RoomActivity shares that package, since it is used here without an import.
            val packName = this.javaClass.`package`.name

            // This is a substring test, not equality. For example,
            // com.dalratix.coner.ybxq.ui.page0.room.factory.RoomActivity matches, an activity in
            // ui.page0.room.dialog does not, and a class in a subpackage of factory would match.
            if (fullClassName.contains(packName)) {
                // The class is loaded through Class.forName, which is where the declared
                // ClassNotFoundException can come from.
                return Class.forName(taskInfo.topActivity.className)
            }

        }
        // Returns null for an empty task list, or when no task's top activity name contains the
        // package.
        return null
    }

    /**
     * Enters the first room of mutableList through the same join-check chain as startRoom, but
     * with no playId shortcut and no type branches. An empty list makes mutableList[0] throw
     * IndexOutOfBoundsException before any request is built.
     */
    fun startRandomRoom(context: Context, mutableList: MutableList<RandomRoomBean>) {
        // 验证能否进入房间
        CNet.CRequest()
            .apply {
                // mutableList[0].id is read again in each nested request and in the final Intent,
                // not captured once. The list must not be emptied or reordered while the chain is
                // running, or a later step would use a different id or fail.
                mCall = CNet.retrofit.create(RoomRequest::class.java)
                    .joinVerify(HttpSignHelper().buildSecretHttpParams(mapOf(Pair("id", mutableList[0].id))))
            }
            .addCallback(object : CNet.ConerCallBack() {
                // A failed join check opens nothing and shows nothing.
                override fun onError(e: Throwable?) {

                }

                override fun onSuccess(result: Any?) {
                    // The same JoinVerifyBean round trip as in startRoom. status 0 enters
                    // directly; any other status falls to the seal_time cases.
                    val verifyBean =
                        JSON.parseObject(JSON.toJSONString(result), JoinVerifyBean::class.java)
                    // 0表示正常，非0表示不同状态
                    if (verifyBean.status == 0) {
                        // 获取房间信息
                        CNet.CRequest()
                            .apply {
                                // Room info for the first entry, sent with an empty password.
                                mCall = CNet.retrofit.create(RoomRequest::class.java)
                                    .userRoomInfo(
                                        HttpSignHelper().buildSecretHttpParams(
                                            mapOf(
                                                Pair("id", mutableList[0].id),
                                                Pair("password", "")
                                            )
                                        )
                                    )
                            }
                            .addCallback(object :
                                CNet.ConerCallBack() {
                                override fun onError(e: Throwable?) {

                                }

                                override fun onSuccess(result: Any?) {
                                    // Beyond id and data, this adds randoomIndex as -1 and
                                    // randoomRooms, the whole list, as extras. The list must
                                    // therefore be a type Anko can put into an Intent.
                                    context.startActivity<RoomActivity>(
                                        Pair("id", mutableList[0].id),
                                        Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java)),
                                        Pair("randoomIndex", -1),
                                        Pair("randoomRooms", mutableList)
                                    )
                                    (context as Activity).overridePendingTransition(
                                        R.anim.in_right2,
                                        R.anim.out_left2
                                    )
                                }
                            }).request()
                    } else {
                        // Same cases as startRoom: -1 gives a block toast, 0 gives the password or
                        // public entry, and any other value gives a kick toast with minutes.
                        when (verifyBean.seal_time) {
                            -1 -> {
                                // 拉黑
                                ToastUtils.showShort("您已经被管理员拉黑，不能进入房间")
                            }

                            // Only with seal_time 0 can a nonzero status still lead into the room.
                            0 -> {
                                // 输入密码房间
                                if (verifyBean.is_password() == 1) {
                                    // 密码房间
                                    DialogRoomDetailInputPwd(context) { password ->
                                        // 输入密码->验证密码
                                        // 检查房间密码
                                        CNet.CRequest()
                                            .apply {
                                                // The password check is for the first entry's id,
                                                // the same id joinVerify used.
                                                mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                    .checkRoomPassword(
                                                        HttpSignHelper().buildSecretHttpParams(
                                                            mapOf(
                                                                Pair("id", mutableList[0].id),
                                                                Pair("password", password)
                                                            )
                                                        )
                                                    )
                                            }
                                            .addCallback(object : CNet.ConerCallBack() {
                                                override fun onError(e: Throwable?) {

                                                }

                                                // The password is verified, so room info is
                                                // requested next; navigation waits for that reply.
                                                override fun onSuccess(result: Any?) {
                                                    // 密码验证通过，请求房间信息进入到房间
                                                    CNet.CRequest()
                                                        .apply {
                                                            mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                                .userRoomInfo(
                                                                    HttpSignHelper().buildSecretHttpParams(
                                                                        mapOf(
                                                                            Pair("id", mutableList[0].id),
                                                                            Pair("password", "")
                                                                        )
                                                                    )
                                                                )
                                                        }
                                                        .addCallback(object :
                                                            CNet.ConerCallBack() {
                                                            override fun onError(e: Throwable?) {

                                                            }

                                                            override fun onSuccess(result: Any?) {
                                                                // Four keys as on the other random path, plus
                                                                // password. This is the only call in this object
                                                                // that sends both randoomRooms and password.
                                                                context.startActivity<RoomActivity>(
                                                                    Pair("id", mutableList[0].id),
                                                                    Pair("password", password),
                                                                    Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java)),
                                                                    Pair("randoomIndex", -1),
                                                                    Pair("randoomRooms", mutableList)
                                                                )
                                                                (context as Activity).overridePendingTransition(
                                                                    R.anim.in_right2,
                                                                    R.anim.out_left2
                                                                )
                                                            }
                                                        }).request()
                                                }
                                            }).request()
                                    }.show()
                                } else {
                                    // 公开房间
                                    // 请求房间信息进入到房间
                                    CNet.CRequest()
                                        .apply {
                                            // Public room after a nonzero status: room info is
                                            // requested without a dialog.
                                            mCall = CNet.retrofit.create(RoomRequest::class.java)
                                                .userRoomInfo(
                                                    HttpSignHelper().buildSecretHttpParams(
                                                        mapOf(
                                                            Pair("id", mutableList[0].id),
                                                            Pair("password", "")
                                                        )
                                                    )
                                                )
                                        }
                                        .addCallback(object :
                                            CNet.ConerCallBack() {
                                            override fun onError(e: Throwable?) {

                                            }

                                            override fun onSuccess(result: Any?) {
                                                // The same four extras as the status-0 random path,
                                                // id, data, randoomIndex and randoomRooms, and no
                                                // password.
                                                context.startActivity<RoomActivity>(
                                                    Pair("id", mutableList[0].id),
                                                    Pair("data", JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java)),
                                                    Pair("randoomIndex", -1),
                                                    Pair("randoomRooms", mutableList)
                                                )
                                                (context as Activity).overridePendingTransition(
                                                    R.anim.in_right2,
                                                    R.anim.out_left2
                                                )
                                            }
                                        }).request()

                                }
                            }


                            else -> {
                                // For example, seal_time 10 asks the user to wait 10 minutes
                                // before trying this room again.
                                ToastUtils.showLong("您已经被管理员踢出房间，请${verifyBean.seal_time}分钟以后再次尝试进入")
                            }
                        }
                    }
                }

                // super.onMessage runs first; only code 99 adds a long toast showing msg.
                override fun onMessage(code: Int, msg: String) {
                    super.onMessage(code, msg)
                    when (code) {
                        99 -> {
                            ToastUtils.showLong(msg)
                        }
                    }
                }
            }).request()
    }

}
