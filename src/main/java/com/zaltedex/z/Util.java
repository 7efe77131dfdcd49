/*
 * Maps a JSON payment payload to a channel name using its trade_type field.
 */
package com.zaltedex.z;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * 根据trade_type分发投用渠道
     */
    static String getChannel(String payInfo) throws JSONException {
        // Any trade_type other than the two listed cases keeps this fallback.
        String channel = "unSupport";
        // Throws JSONException if payInfo is not a JSON object or lacks trade_type.
        switch (new JSONObject(payInfo).getString("trade_type")) {
            case "alipay_csb":
                channel = "alipay_csb";
                break;
            case "wechat_h5":
                channel = "wechat_h5";
                break;
            default:
                break;
        }
        return channel;
    }
}
