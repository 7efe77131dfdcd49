/*
 * Runs a WeChat payment through a mini program in steps that must come in order. pay registers the
 * app id, sets a flag and starts the host's .wxapi.WXEntryActivity. onCreate then sends the
 * mini-program launch request, and onNewIntent hands WeChat's reply to handleIntent, which calls
 * back onReq or onResp. Both callbacks report through the base onPayFinished and then close the
 * activity, which is held only weakly.
 */
package com.zaltedex.z.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zaltedex.z.AzbCallback;
import com.zaltedex.z.PayLog;
import com.zaltedex.z.PayResult;
import com.zaltedex.z.PaymentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPay extends Pay implements IWXAPIEventHandler {
	/**
	 * Created in pay; onCreate and realPay use it, and onDestroy clears it.
	 */
	private IWXAPI wxapi = null;
    /**
     * Set only in onNewIntent, and finish reads it to find the activity to close.
     */
    private WeakReference<PaymentActivity> mRef;
    /**
     * Makes onCreate send the launch request only once per call to pay.
     */
    private boolean payCMD = false;

    public WechatPay(AzbCallback callback, String json) {
        super(callback, json);
    }

	public WechatPay(AzbCallback callback, String appid, String ptoken, String username, String reqPath) {
		super(callback, appid, ptoken, username, reqPath);
	}

    @Override
	public void pay(Activity activity) {
		// The app is registered before any request is sent on this API.
		wxapi = WXAPIFactory.createWXAPI(activity, wxAppid);
		wxapi.registerApp(wxAppid);

		payCMD = true;

		String pkgName = activity.getPackageName();
		Intent intent = new Intent();
		// The component name is built from the host package, so the host app must declare an
		// activity at <package>.wxapi.WXEntryActivity.
		intent.setComponent(new ComponentName(pkgName, pkgName + ".wxapi.WXEntryActivity"));
		activity.startActivity(intent);
	}

	public void onCreate(PaymentActivity activity) {
		if (payCMD) {
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = xcxUsername; // 填小程序原始id
			// With path "pages/pay", token "t" and app id "a", this gives
			// "pages/pay?token=t&appid=a"; the values are joined without encoding.
			req.path = xcxReqPath + "?token=" + payToken + "&appid=" + wxAppid; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			wxapi.sendReq(req);

			payCMD = false;
		}
	}

    public void onNewIntent(PaymentActivity activity, Intent intent) {
        PayLog.d("WXPayEntryActivity() call.");
        // Before pay or after onDestroy there is no API, so the intent is ignored and no callback
        // fires.
        IWXAPI api = wxapi;
        mRef = new WeakReference<>(activity);
        if (api != null) {
            // Sets the new intent first so that getIntent returns the one that WeChat delivered.
            activity.setIntent(intent);
            api.handleIntent(activity.getIntent(), this);
        }
    }

    public void onDestroy() {
        PayLog.d("onDestroy() call.");
        if (wxapi != null) {
            wxapi.detach();
            wxapi = null;
        }
    }

	@Override
	public void onReq(BaseReq req) {
		// Request types 3 and 4 are only logged; every request ends by closing the activity.
		switch(req.getType()) {
			case 3: // get message from WeChat
				break;
			case 4: // show message from WeChat
				ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req)req;
				PayLog.d("onReq.." + showReq.openId);
				break;
		}
		finish();
	}

	@Override
    public void onResp(BaseResp resp) {
        PayLog.d("IWXAPIEventHandler onResp() call.");
		// 19: response from launching the mini program, its extMsg carries the result code
		if (resp.getType() == 19) {
			// extMsg must hold a decimal integer, so "2000" becomes result code 2000; any other
			// text makes parseInt throw.
			onPayFinished(PayResult.makeResult(Integer.parseInt(((WXLaunchMiniProgram.Resp)resp).extMsg), "wechat_h5"));
		} else
        if (resp.getType() == 5){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    PayLog.d("Pay is ERR_OK.");
                    onPayFinished(PayResult.makeResult(2000, "wechat_h5"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    PayLog.d("Pay is ERR_USER_CANCEL.");
                    onPayFinished(PayResult.makeResult(4004, "wechat_h5"));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    PayLog.d("Pay is ERR_COMM.");
                    onPayFinished(PayResult.makeResult(4005, "wechat_h5"));
                    break;
                default:
                    PayLog.d("Pay is CODE_ERROR_FAIL.");
                    onPayFinished(PayResult.makeResult(4005, "wechat_h5"));
                    break;
            }
        }
        finish();
	}

	private void realPay(JSONObject cjson, String appId) throws JSONException {
        if (null == wxapi) {
            return;
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = "1900009211";
        // Takes the text after the first '=', so "prepay_id=wx123" gives "wx123".
        request.prepayId = cjson.getString("package").split("=")[1];
        request.nonceStr = cjson.getString("nonceStr");
        // timeStamp may come as a JSON string or as a number; either way it ends up as a string.
        if (cjson.get("timeStamp") instanceof String) {
            request.timeStamp = cjson.getString("timeStamp");
        } else {
            request.timeStamp = "" + cjson.getInt("timeStamp");
        }
        request.packageValue = cjson.getString("package");
        request.sign = cjson.getString("paySign");

        // Only a refused send is reported here; a request that is sent reports later through
        // onResp.
        if(!wxapi.sendReq(request)) {
            PayLog.d("Pay is CODE_ERROR_WX_UNKNOW.");
            onPayFinished(PayResult.makeResult(4103, "wechat_h5"));
            finish();
        }
	}

	private void finish() {
		if (mRef.get() != null) {
			mRef.get().finish();
		}
    }

    /**
     * Returns null when the JSON, the channel key or its credential entry is missing.
     */
    private JSONObject getChargeString(String json) {
        JSONObject cjson = null;

        try {
            JSONObject chargeObject = new JSONObject(json);
            String channel = chargeObject.getString("channel");
            PayLog.d("getChargeString :" + channel);
            JSONObject credential = chargeObject.getJSONObject("credential");
            PayLog.d("getChargeString :" + credential.toString());
            cjson = credential.getJSONObject(channel);
        } catch (Exception e) {
            PayLog.e(e);
        }

        return cjson;
    }

    /**
     * A null cjson throws NullPointerException at the log line, which is caught, so the result is
     * then an empty string.
     */
    private String getWXAppId(String json) {
        String appId = "";
        try {
            JSONObject cjson = getChargeString(json);
            PayLog.d("getWXAppId " + cjson.toString());
            appId = cjson.getString("appId");
        } catch (JSONException | NullPointerException jme) {
            PayLog.e(jme);
        }

        return appId;
    }
}
