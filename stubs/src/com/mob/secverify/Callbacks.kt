// Stand-in for SecVerify's callback types (com.mob.secverify): the auth-page event callbacks and the
// verify/preVerify result callbacks. Plain stand-in (sign-in). They are top-level types of com.mob.secverify,
// so a caller names them after `import com.mob.secverify.*`.
package com.mob.secverify

import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult

interface CompleteCallback<R> {
    fun handle(result: R?)
}

interface ErrorCallback {
    fun handle(e: VerifyException?)
}

/** Result of preVerify. */
interface ResultCallback<R> {
    fun initCallback(callback: Callback<R>)
}

class Callback<R> {
    internal var complete: CompleteCallback<R>? = null
    internal var failure: ErrorCallback? = null

    fun onComplete(callback: CompleteCallback<R>) {
        complete = callback
    }

    fun onFailure(callback: ErrorCallback) {
        failure = callback
    }
}

/** Result of verify. */
interface VerifyResultCallback {
    fun initCallback(callback: VerifyCallCallback)
}

interface OtherLoginCallback {
    fun handle()
}

interface CancelCallback {
    fun handle()
}

class VerifyCallCallback {
    internal var otherLogin: OtherLoginCallback? = null
    internal var cancel: CancelCallback? = null
    internal var complete: CompleteCallback<VerifyResult>? = null
    internal var failure: ErrorCallback? = null

    fun onOtherLogin(callback: OtherLoginCallback) {
        otherLogin = callback
    }

    fun onCancel(callback: CancelCallback) {
        cancel = callback
    }

    fun onComplete(callback: CompleteCallback<VerifyResult>) {
        complete = callback
    }

    fun onFailure(callback: ErrorCallback) {
        failure = callback
    }
}

/** Events of the one-tap auth page (which never opens on this machine). */
interface OAuthPageEventCallback {
    fun initCallback(callback: OAuthPageEventResultCallback)
}

interface PageOpenedCallback {
    fun handle()
}

interface LoginBtnClickedCallback {
    fun handle()
}

interface AgreementPageClosedCallback {
    fun handle()
}

interface AgreementClickedCallback {
    fun handle()
}

interface CusAgreement1ClickedCallback {
    fun handle()
}

interface CusAgreement2ClickedCallback {
    fun handle()
}

interface PageClosedCallback {
    fun handle()
}

interface CheckboxStatusChangedCallback {
    fun handle(status: Boolean)
}

/** Takes the page event handlers; no auth page opens here, so none of them is ever called. */
@Suppress("UNUSED_PARAMETER")
class OAuthPageEventResultCallback {
    fun pageOpenCallback(callback: PageOpenedCallback) {}

    fun loginBtnClickedCallback(callback: LoginBtnClickedCallback) {}

    fun agreementPageClosedCallback(callback: AgreementPageClosedCallback) {}

    fun agreementPageOpenedCallback(callback: AgreementClickedCallback) {}

    fun cusAgreement1ClickedCallback(callback: CusAgreement1ClickedCallback) {}

    fun cusAgreement2ClickedCallback(callback: CusAgreement2ClickedCallback) {}

    fun pageCloseCallback(callback: PageClosedCallback) {}

    fun checkboxStatusChangedCallback(callback: CheckboxStatusChangedCallback) {}
}
