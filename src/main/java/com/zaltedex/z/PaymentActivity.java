package com.zaltedex.z;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltedex.z.pay.WechatPay;

/**
 * The activity WechatPay starts (the app's wxapi.WXEntryActivity, under that name): it hands
 * itself and WeChat's intents to the WechatPay in progress, which launches the payment and
 * finishes this activity once WeChat answers. Without a WechatPay in progress it does nothing.
 */
public class PaymentActivity extends Activity {

    private WechatPay wechatPay() {
        return AzbSDK.mPay instanceof WechatPay ? (WechatPay) AzbSDK.mPay : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatPay pay = wechatPay();
        if (pay != null) {
            pay.onCreate(this);
            pay.onNewIntent(this, getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WechatPay pay = wechatPay();
        if (pay != null) {
            pay.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        WechatPay pay = wechatPay();
        if (pay != null) {
            pay.onDestroy();
        }
        super.onDestroy();
    }
}
