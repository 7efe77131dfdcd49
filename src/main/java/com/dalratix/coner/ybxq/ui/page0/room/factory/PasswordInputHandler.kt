/*
 * Called with the password the user types in the room password dialog. It sends a password check
 * for the first room in RandomRoomCallback's list and passes the outcome to PasswordCheckCallback.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import kotlin.collections.mapOf

class PasswordInputHandler(
    val callback: RandomRoomCallback
) : (String) -> Unit {
    override fun invoke(password: String) {
        CNet.CRequest().apply {
            // mCall must be set before request(), and element 0 of the list must be a
            // RandomRoomBean or the cast throws.
            mCall = CNet.retrofit.create(RoomRequest::class.java)
                .checkRoomPassword(HttpSignHelper().buildSecretHttpParams(mapOf(
                    "id" to (callback.mutableList[0] as RandomRoomBean).id,
                    "password" to password
                )))
            // Passes this handler and the typed password so that later steps can reach the
            // original callback and forward the password.
            addCallback(PasswordCheckCallback(this@PasswordInputHandler, password)).request()
        }
    }
}
