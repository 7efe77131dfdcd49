/*
 * Declares the Retrofit call that posts form-encoded fields to the withdrawal log path and returns
 * an untyped BaseBean.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WithdrawListRequest {
    @FormUrlEncoded
    @POST("api/UserApi/WithdrawLog")
    fun withdrawLog(@FieldMap map: Map<String,String>): Call<BaseBean<Any>>
}
