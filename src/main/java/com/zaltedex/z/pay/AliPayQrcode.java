/*
 * Starts a QR-code Alipay payment. pay reads the code URL from credential.alipay_csb in the charge
 * JSON given at construction. It reports through the callback on each of three paths: 4001 when no
 * URL could be read, 2000 when AlipayUtil says the client started, and 4203 otherwise.
 */
package com.zaltedex.z.pay;

import android.app.Activity;

import com.zaltedex.z.AzbCallback;
import com.zaltedex.z.PayLog;
import com.zaltedex.z.PayResult;

import org.json.JSONObject;

public class AliPayQrcode extends Pay {

    public AliPayQrcode(AzbCallback callback, String json) {
        super(callback, json);
    }

    @Override
    public void pay(Activity activity) {
        String qrCodeUrlString = getQrCodeUrlString(mJson);
        PayLog.d("qrCodeUrl is " + qrCodeUrlString);
        if (null == qrCodeUrlString) {
            PayLog.d("qrCodeUrl is null.");
            PayResult result = PayResult.makeResult(4001, "alipay_csb",0,"QRCOde is null");
            // This calls the callback field directly rather than the base onPayFinished, so
            // mCallback is not cleared afterwards.
            mCallback.onPayFinished(result);
        } else {
            boolean result = AlipayUtil.startAlipayClient(activity, qrCodeUrlString);
            if ( result ) {
                PayResult payResult = PayResult.makeResult(2000, "alipay_csb",0,"");
                mCallback.onPayFinished(payResult);
            } else {
                PayResult payResult = PayResult.makeResult(4203, "alipay_csb",0,"支付宝未安装");
                mCallback.onPayFinished(payResult);
            }
        }
    }

    /**
     * Returns null, not an empty string, when parsing fails or a key is missing, and null is what
     * pay tests for.
     */
    private String getQrCodeUrlString(String json) {
        String qrCodeUrlString = null;

        try {
            JSONObject qrCodeUrlObject = new JSONObject(json);
            JSONObject channelObject = qrCodeUrlObject.getJSONObject("credential");
            qrCodeUrlString = channelObject.getString("alipay_csb");
        } catch (Exception e) {
            PayLog.e(e);
        }

        return qrCodeUrlString;
    }
}
