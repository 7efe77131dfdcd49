// Stand-in for SecVerify (com.mob.secverify.SecVerify), carrier one-tap login. Plain stand-in (sign-in): this
// machine has no carrier SDK, so isVerifySupport() is false and verify/preVerify report failure (a
// VerifyException) to their callbacks, on the main thread.
package com.mob.secverify

import android.os.Handler
import android.os.Looper
import com.mob.secverify.common.exception.VerifyException

object SecVerify {
    private const val UNAVAILABLE = "One-tap login is unavailable: no carrier SDK on this machine"
    private val mainHandler = Handler(Looper.getMainLooper())

    fun isVerifySupport(): Boolean = false

    /** Names the class that lays out the auth page; no auth page opens here. */
    @Suppress("UNUSED_PARAMETER")
    fun setAdapterFullName(name: String) {}

    fun OtherOAuthPageCallBack(callback: OAuthPageEventCallback) {
        callback.initCallback(OAuthPageEventResultCallback())
    }

    /** Closes the auth page; none is ever open here. */
    fun finishOAuthPage() {}

    fun preVerify(callback: ResultCallback<Void>) {
        val result = Callback<Void>()
        callback.initCallback(result)
        mainHandler.post { result.failure?.handle(VerifyException(UNAVAILABLE)) }
    }

    fun verify(callback: VerifyResultCallback) {
        val result = VerifyCallCallback()
        callback.initCallback(result)
        mainHandler.post { result.failure?.handle(VerifyException(UNAVAILABLE)) }
    }
}
