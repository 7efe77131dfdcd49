/*
 * Handles sendFace: it ignores the success payload and errors, and shows any non-empty server
 * message as a short toast after the base handling.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.net.CNet

class SendFaceCallback : CNet.ConerCallBack() {

    override fun onSuccess(t: Any?) {
    }

    override fun onMessage(status: Int, msg: String) {
        super.onMessage(status, msg)
        if (msg.isNotEmpty()) ToastUtils.showShort(msg)
    }

    //失败
    override fun onError(apiException: Throwable?) {}

}
