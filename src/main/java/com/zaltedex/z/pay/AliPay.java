/*
 * Turns an Alipay result string into a PayResult. A static regex pulls the numeric resultStatus
 * and the memo out of text shaped like resultStatus={...};memo={...}, and check maps that status
 * to one of the module's result codes, logging each case. getChargeString reads the order info for
 * the charge's own channel out of the charge JSON.
 */
package com.zaltedex.z.pay;

import android.app.Activity;

import com.zaltedex.z.AzbCallback;
import com.zaltedex.z.PayLog;
import com.zaltedex.z.PayResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AliPay extends Pay {
    /**
     * The status group takes digits only and both groups are lazy, so
     * "resultStatus={6001};memo={cancelled}" yields 6001 and "cancelled"; a memo that contains '}'
     * is cut at its first closing brace.
     */
    private static final Pattern sPattern = Pattern.compile("resultStatus=\\{(\\d+?)\\};memo=\\{(.+?)\\}");

    public AliPay(AzbCallback callback, String json) {
        super(callback, json);
    }

    @Override
    public void pay(Activity activity) {
    }

    public static PayResult check(String result) {
        PayResult payResult;
        Matcher matcher = sPattern.matcher(result);
        // find, not matches, so the pair may sit anywhere inside a longer string; text without it
        // takes the failure branch below.
        if (matcher.find()) {
            int state = Integer.parseInt(matcher.group(1));
            String memo = matcher.group(2);
            switch (state) {
                case 9000:
                    PayLog.d("Pay is CODE_SUCCESS.");
                    payResult = PayResult.makeResult(2000, "alipay_csb", state, memo);
                    break;
                case 8000:
                    PayLog.d("Pay is CODE_ERROR_ALI_DEAL.");
                    payResult = PayResult.makeResult(4201, "alipay_csb", state, memo);
                    break;
                case 6001:
                    PayLog.d("Pay is CODE_ERROR_CANCEL.");
                    payResult = PayResult.makeResult(4004, "alipay_csb", state, memo);
                    break;
                case 4000:
                    PayLog.d("Pay is CODE_ERROR_FAIL.");
                    payResult = PayResult.makeResult(4005, "alipay_csb", state, memo);
                    break;
                // Any status not listed above, such as 5000, ends here with result code 4202.
                default:
                    PayLog.d("Pay is CODE_ERROR_CONNECT.");
                    payResult = PayResult.makeResult(4202, "alipay_csb", state, memo);
                    break;
            }
        } else {
            PayLog.d("Pay is CODE_ERROR_FAIL.");
            // There is no status or memo to pass on here, so the two-argument makeResult is used.
            payResult = PayResult.makeResult(4005, "alipay_csb");
        }

        return payResult;
    }

    /**
     * Looks under credential.<channel>.orderInfo, so
     * {"channel":"x","credential":{"x":{"orderInfo":"o"}}} gives "o"; on any parse failure or
     * missing key it returns an empty string.
     */
    private String getChargeString(String json) {
        String chargeString = "";

        try {
            JSONObject chargeObject = new JSONObject(json);
            String channel = chargeObject.getString("channel");
            chargeString = chargeObject.getJSONObject("credential").
                    getJSONObject(channel).getString("orderInfo");
        } catch (Exception e) {
            PayLog.e(e);
            chargeString = "";
        }

        return chargeString;
    }
}
