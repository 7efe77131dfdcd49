/*
 * Declares the Retrofit call that POSTs signed, form-encoded fields to the earnings log endpoint
 * and returns a BaseBean with an untyped payload.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EarningsListRequest {
    @FormUrlEncoded
    @POST("api/UserApi/userEarningsLog")
    fun userEarningsLog(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>
}
