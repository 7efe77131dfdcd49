package com.dalratix.coner.ybxq.wxapi

import com.zaltedex.z.PaymentActivity

/**
 * Started by name by com.zaltedex.z.pay.WechatPay (and by WeChat with its answers); the pay SDK's
 * PaymentActivity hands both to the WechatPay in progress.
 */
class WXEntryActivity : PaymentActivity()
