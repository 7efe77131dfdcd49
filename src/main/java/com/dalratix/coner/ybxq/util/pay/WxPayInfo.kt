package com.dalratix.coner.ybxq.util.pay

/**
 * WeChat pay order data from api/Wxpay/payment, the fields of a WeChat PayReq.
 */
class WxPayInfo {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    @com.alibaba.fastjson.annotation.JSONField(name = "package")
    var packageValue: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
