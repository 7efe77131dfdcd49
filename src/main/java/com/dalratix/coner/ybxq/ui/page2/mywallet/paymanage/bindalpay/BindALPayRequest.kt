/*
 * Retrofit form-encoded POST that binds an Alipay account, sending every map entry as a
 * URL-encoded body field.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.bindalpay

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BindALPayRequest {
    //绑定支付宝
    @FormUrlEncoded
    @POST("Api/UserApi/bindingAiPay")
    fun bindingMobile(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
