/*
 * Base for the payment channels: each subclass implements pay and reports through the AzbCallback
 * held here. One constructor keeps a charge JSON string; the other keeps the WeChat app id, token
 * and mini-program name and path, leaving the fields of the other form null.
 */
package com.zaltedex.z.pay;

import android.app.Activity;

import com.zaltedex.z.AzbCallback;
import com.zaltedex.z.PayLog;
import com.zaltedex.z.PayResult;

public abstract class Pay {
    protected AzbCallback mCallback = null;
    protected String mJson;

    protected String wxAppid;
    protected String payToken;
    protected String xcxUsername;
    protected String xcxReqPath;

    public Pay(AzbCallback callback, String json) {
        mCallback = callback;
        mJson = json;
    }

    public Pay(AzbCallback callback, String appid, String ptoken, String username, String reqPath) {
        mCallback = callback;
        wxAppid = appid;
        payToken = ptoken;
        xcxUsername = username;
        xcxReqPath = reqPath;
    }

    public abstract void pay(Activity activity);

    /**
     * Delivers at most one result, because the callback is dropped after the first call and later
     * results are only logged.
     */
    public void onPayFinished(PayResult result) {
        if (null != mCallback) {
            mCallback.onPayFinished(result);
            mCallback = null;
        } else {
            PayLog.d("Callback object is null.");
        }
    }

}
