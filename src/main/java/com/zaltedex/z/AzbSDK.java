/*
 * Entry point that turns a JSON charge into a payment and reports every outcome through the
 * AzbCallback. pay lets PayFactory pick the channel, while payWithWxId builds a WechatPay itself
 * from a supplied app id and credential fields. Each path keeps the created Pay in the static mPay
 * before starting it. Errors are returned as PayResult codes in the 4000 range, and 2000 marks
 * success.
 */
package com.zaltedex.z;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.azb.http.util.StringUtils;
import com.zaltedex.z.pay.Pay;
import com.zaltedex.z.pay.WechatPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 支付接入类
 *
 */

public class AzbSDK {
    /**
     * alipay channel
     */
    public static final String CHANNEL_ALIPAY = "alipay_csb";
    /**
     * wechat channel
     */
    public static final String CHANNEL_WX     = "wechat_h5";
    /**
     * unsupported channel
     */
    public static final String CHANNEL_NOT_SUPPORT     = "unSupport";
    /**
     * pay success
     */
    public static final int CODE_SUCCESS    = 2000;
    /**
     * Json parse error
     */
    public static final int CODE_ERROR_CHARGE_JSON = 4001;
    /**
     * parameter error
     */
    public static final int CODE_ERROR_CHARGE_PARAMETER = 4002;
    /**
     * channel error
     */
    public static final int CODE_ERROR_CHANNEL  = 4003;
    /**
     * pay fail
     */
    public static final int CODE_ERROR_FAIL  = 4005;
    /**
     * pay cancel
     */
    public static final int CODE_FAIL_CANCEL = 4004;
    /**
     * alipay deal failed
     */
    public static final int CODE_ERROR_ALI_DEAL = 4201;
    /**
     * please install alipay
     */
    public static final int CODE_ERROR_ALI_NOT_INSTALL = 4203;
    /**
     * alipay connect error
     */
    public static final int CODE_ERROR_CONNECT  = 4202;
    /**
     * please install wechat
     */
    public static final int CODE_ERROR_WX_NOT_INSTALL = 4101;
    /**
     * wechat doesn't support
     */
    public static final int CODE_ERROR_WX_NOT_SUPPORT_PAY = 4102;
    /**
     * wechat error, unknown
     */
    public static final int CODE_ERROR_WX_UNKNOW = 4103;

    /**
     * Replaced on every call and reset to null when pay gets no usable channel; it is shared
     * across all callers.
     */
    protected static Pay mPay;

    /**
     * 支付接口，结果通过回调返回
     *
     * @param activity activity
     * @param charge charge
     * @param callback callback
     */
    public static void pay(Activity activity, String charge, AzbCallback callback) {
        PayLog.i("AzbSDK version:1.0.0");
        PayLog.d("Start Pay : " + charge);
        // A null result means the charge could not be parsed or its trade type is neither
        // alipay_csb nor wechat_h5.
        Pay pay = PayFactory.createPay(callback, charge);
        if(pay == null) {
            // Reports the channel error with channel unSupport, amount 0 and a fixed message.
            callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHANNEL, CHANNEL_NOT_SUPPORT, 0, "交易类型错误"));
            mPay = null;
        } else {
            mPay = pay;
            pay.pay(activity);
        }
    }
    /**
     * 支付接口，结果通过回调返回
     *
     * @param wxAppId wxAppId
     * @param charge charge
     * @param activity activity
     * @param callback callback
     */
    public static void payWithWxId(final String wxAppId, final String charge, Activity activity, AzbCallback callback) {
        // Expects a charge such as
        // {"trade_type":"wechat_h5","token":"t","credential":{"wechat_h5":{"xcxUsername":"<base64>","xcxReqpath":"<base64>"}}}.
        try{
            JSONObject json = new JSONObject(charge);
            String tradeType = json.getString("trade_type");
            // Only wechat_h5 is accepted here; any other trade type is reported as a channel
            // error.
            if (!tradeType.equals(CHANNEL_WX)) {
                callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHANNEL, CHANNEL_WX));
            } else {
                String paySign = json.getString("token");
                if (paySign == null) {
                    callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_PARAMETER, CHANNEL_WX));
                } else {
                    JSONObject credential = json.getJSONObject("credential");
                    if (credential == null) {
                        callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_PARAMETER, CHANNEL_WX));
                    } else {
                        // The nested credential is looked up by the trade type key, which by this
                        // point is always wechat_h5.
                        json = credential.getJSONObject(tradeType);
                        if (json == null) {
                            callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_PARAMETER, CHANNEL_WX));
                        } else {
                            // Both fields must be non-empty according to StringUtils.isEmpty
                            // before they are decoded; otherwise a parameter error is reported.
                            if (StringUtils.isEmpty(json.getString("xcxUsername"))) {
                                callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_PARAMETER, CHANNEL_WX));
                            } else {
                                if (StringUtils.isEmpty(json.getString("xcxReqpath"))) {
                                    callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_PARAMETER, CHANNEL_WX));
                                } else {
                                    // Both fields are Base64-decoded with NO_WRAP, and the bytes
                                    // are turned into a String with the platform default charset.
                                    String xcxUsername = new String(Base64.decode(json.getString("xcxUsername"), Base64.NO_WRAP));
                                    String xcxReqpath = new String(Base64.decode(json.getString("xcxReqpath"), Base64.NO_WRAP));

                                    Log.d("WechatPay", xcxUsername + "   " + xcxReqpath);

                                    // Uses the explicit app id and decoded credential fields
                                    // rather than the charge-only constructor that PayFactory
                                    // uses.
                                    mPay = new WechatPay(callback, wxAppId, paySign, xcxUsername, xcxReqpath);
                                    mPay.pay(activity);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // org.json's getString and getJSONObject throw on a missing key or a wrong value type,
            // so an incomplete charge ends here as a JSON error.
            callback.onPayFinished(PayResult.makeResult(CODE_ERROR_CHARGE_JSON, CHANNEL_WX));
        }
    }
}
