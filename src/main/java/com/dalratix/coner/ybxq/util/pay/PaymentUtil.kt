package com.dalratix.coner.ybxq.util.pay

import android.content.Context
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus

/**
 * Hands an order the server made to the payment app. The outcome is posted as a PayEvent; the
 * diamonds themselves are credited by the server alone.
 */
object PaymentUtil {

    /**
     * orderInfo is the signed Alipay order string. No Alipay client SDK is in this app, so the
     * order stays unpaid.
     */
    @JvmStatic
    fun payAlipay(context: Context, orderInfo: String) {
        ToastUtils.showShort("支付宝未安装")
        EventBus.getDefault().post(PayEvent(1))
    }

    /**
     * Sends the order to WeChat. When WeChat cannot take the request (not installed), the order
     * stays unpaid.
     */
    @JvmStatic
    fun payWxPayment(api: IWXAPI, info: WxPayInfo) {
        val req = PayReq()
        req.appId = info.appid
        req.partnerId = info.partnerid
        req.prepayId = info.prepayid
        req.packageValue = info.packageValue
        req.nonceStr = info.noncestr
        req.timeStamp = info.timestamp
        req.sign = info.sign
        api.registerApp(info.appid)
        if (!api.sendReq(req)) {
            ToastUtils.showShort("微信未安装")
            EventBus.getDefault().post(PayEvent(1))
        }
    }
}
