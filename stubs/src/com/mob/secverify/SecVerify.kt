// Stand-in for SecVerify (com.mob.secverify.SecVerify), carrier one-tap login. Plain stand-in (sign-in): this
// machine has no carrier SDK. The number that the setting ybxq.secverify.phone names (system property) is the
// one the carrier vouches for: with it set, isVerifySupport() is true, preVerify completes and verify completes
// with a VerifyResult whose token carries that number (as the carrier's backend would resolve it); unset,
// isVerifySupport() is false and both report failure (a VerifyException). Callbacks run on the main thread.
// No number is built in.
package com.mob.secverify

import android.os.Handler
import android.os.Looper
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult

object SecVerify {
    private const val UNAVAILABLE = "One-tap login is unavailable: no carrier number set on this machine"
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun phone(): String = System.getProperty("ybxq.secverify.phone", "")

    fun isVerifySupport(): Boolean = phone().isNotEmpty()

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
        val supported = isVerifySupport()
        mainHandler.post {
            if (supported) result.complete?.handle(null) else result.failure?.handle(VerifyException(UNAVAILABLE))
        }
    }

    fun verify(callback: VerifyResultCallback) {
        val result = VerifyCallCallback()
        callback.initCallback(result)
        val phone = phone()
        mainHandler.post {
            if (phone.isEmpty()) result.failure?.handle(VerifyException(UNAVAILABLE))
            else result.complete?.handle(VerifyResult(System.nanoTime().toString(16), phone, "CMCC"))
        }
    }
}
