package com.zaltedex.z.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaltedex.z.PayLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayUtil {
    /** Alipay's scheme for opening a payment QR code in its app. */
    private static final String ALIPAY_QR_SCHEME = "alipayqr://platformapi/startapp?saId=10000007&qrcode=";

    /**
     * Opens the Alipay app on the QR code url. Returns false, starting nothing, when no installed
     * app handles the scheme (Alipay is not installed).
     */
    public static boolean startAlipayClient(Activity activity, String qrCodeUrl) {
        String encoded;
        try {
            encoded = URLEncoder.encode(qrCodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PayLog.e(e);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_QR_SCHEME + encoded));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            PayLog.i("Alipay is not installed.");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
