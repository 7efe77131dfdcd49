/*
 * Chooses the Pay implementation from the charge's channel. On a parse error or an unknown channel
 * it reports the failure to the callback and returns null.
 */
package com.zaltedex.z;

import com.zaltedex.z.pay.AliPayQrcode;
import com.zaltedex.z.pay.Pay;
import com.zaltedex.z.pay.WechatPay;

import org.json.JSONException;

class PayFactory {
    static Pay createPay(AzbCallback callback, String charge) {
        Pay pay = null;
        String tradeType = null;
        try {
            // Util.getChannel extracts the trade type; a JSONException stops the method with a
            // JSON error code.
            tradeType = Util.getChannel(charge);

            PayLog.d("Parse tradeType is " + tradeType);

        } catch (JSONException e) {
            callback.onPayFinished(PayResult.makeResult(AzbSDK.CODE_ERROR_CHARGE_JSON, AzbSDK.CHANNEL_NOT_SUPPORT));
            PayLog.e(e);
            return null;
        }
        // For example, alipay_csb selects AliPayQrcode and wechat_h5 selects WechatPay; any other
        // value leaves pay null.
        switch (tradeType) {
            case AzbSDK.CHANNEL_ALIPAY:
                pay = new AliPayQrcode(callback, charge);
                break;
            case AzbSDK.CHANNEL_WX:
                pay = new WechatPay(callback, charge);
                break;
            default:
                PayLog.d("Unsupport tradeType.");
                callback.onPayFinished(PayResult.makeResult(AzbSDK.CODE_ERROR_CHANNEL, AzbSDK.CHANNEL_NOT_SUPPORT));
                break;
        }
        return pay;
    }
}
