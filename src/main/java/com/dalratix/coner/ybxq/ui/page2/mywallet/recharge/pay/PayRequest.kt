/*
 * Declares the Retrofit endpoints for wallet recharge and payment. Each one is a form-encoded POST
 * whose fields all come from one String map. Each returns a Call of the untyped BaseBean<Any>,
 * which the caller must start.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.pay

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds the implementation through create(). Paths without a leading slash resolve
 * against that Retrofit instance's base URL.
 */
interface PayRequest : BaseRequestInterface {
    /**
     * 用户充值
     */
    @FormUrlEncoded
    @POST("api/UserCenterApi/userRecharge")
    fun userRecharge(@FieldMap map: Map<String, String>) : Call<BaseBean<Any>>

    /**
     * 支付宝获取支付信息
     */
    @FormUrlEncoded
    @POST("api/Payment/payment")
    fun AliPayment(@FieldMap map: Map<String, String>) : Call<BaseBean<Any>>

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("api/Wxpay/payment")
    fun WxPayment(@FieldMap map: Map<String, String>) : Call<BaseBean<Any>>

    /**
     * 安准宝支付
     */
    @FormUrlEncoded
    @POST("Hytest/YhbPay/userH5TopUp")
    fun azbPay(@FieldMap map: Map<String, String>) : Call<BaseBean<Any>>

    /**
     * 获取配置
     */
    @FormUrlEncoded
    @POST("api/AppHand/get_conf")
    fun getPayConfig(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
