/*
 * Second step of the password path: once the password check request succeeds, it fetches room info
 * for element 0 of the shared list. It then hands the result, together with the typed password, to
 * PasswordRoomEnterCallback, which opens the room.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import kotlin.collections.mapOf

class PasswordCheckCallback(
    val handler: PasswordInputHandler,
    val password: String
) : CNet.ConerCallBack() {
    override fun onSuccess(o: Any?) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(RoomRequest::class.java)
                .userRoomInfo(
                    HttpSignHelper().buildSecretHttpParams(
                        mapOf(
                            "id" to (handler.callback.mutableList[0] as RandomRoomBean).id,
                            "password" to ""
                        )
                    )
                )
            // The labeled this passes this callback rather than the CRequest that apply makes this
            // refer to, so the next step can reach handler and password.
            addCallback(PasswordRoomEnterCallback(this@PasswordCheckCallback)).request()
        }
    }

    /**
     * A failed password check opens nothing and shows nothing from this override.
     */
    override fun onError(apiException: Throwable?) {}
}
