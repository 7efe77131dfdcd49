/*
 * Declares the Retrofit endpoints for the exchange screen: three list queries and three exchange
 * actions. Each is a form-encoded POST whose fields come from a string map built by the caller,
 * and each reply is parsed as BaseBean<Any>.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ExchangeRequest {

    /**
     * Each method returns an unexecuted Call that must be executed or enqueued. The data type is
     * Any, so the payload has no static type here.
     */
    @FormUrlEncoded
    @POST("api/UserCenterApi/convertEarnings")
    fun convertEarnings(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/getExchangeList")
    fun convertEarningsList(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/totalEarnings")
    fun totalEarnings(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/getTotalExchangeList")
    fun totalExchangeList(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>

    /**
     * The path is under UserApi, unlike the other five, which are under UserCenterApi.
     */
    @FormUrlEncoded
    @POST("api/UserApi/postEarnings")
    fun accountCashOut(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/getTotalWithdrawalList")
    fun getTotalWithdrawalList(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>
}
