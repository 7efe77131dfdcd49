package com.dalratix.coner.ybxq.wxapi

import android.content.Intent
import android.os.Bundle
import com.dalratix.coner.ybxq.util.pay.PayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltedex.z.PaymentActivity
import org.greenrobot.eventbus.EventBus

/**
 * Started by name by com.zaltedex.z.pay.WechatPay (and by WeChat with its answers); the pay SDK's
 * PaymentActivity hands both to the WechatPay in progress. WeChat's answers are also read here: a
 * pay answer goes out as a PayEvent, any other answer (sign-in) just closes this page.
 */
class WXEntryActivity : PaymentActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // WechatPay's own start carries no answer from WeChat, and is left to PaymentActivity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayEvent(when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> 0
                BaseResp.ErrCode.ERR_USER_CANCEL -> 2
                else -> 1
            }))
        }
        finish()
    }
}
