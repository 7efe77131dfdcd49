/*
 * Retrofit interface for the endpoint that sets the pay password; the view model's map is sent as
 * form-URL-encoded fields.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.paypwset

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayPWSetRequest {
    @FormUrlEncoded
    @POST("Api/UserApi/setPayPwd")
    fun setPayPwd(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
