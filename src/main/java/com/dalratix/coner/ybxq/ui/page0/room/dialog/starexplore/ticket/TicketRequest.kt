/*
 * Declares the Retrofit endpoints for buying lucky-draw tickets and for querying fertilizer and
 * golden prices. Each one posts a form-encoded field map and returns a BaseBean wrapper with an
 * untyped payload.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.ticket

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TicketRequest {

    @FormUrlEncoded
    @POST("api/GoldenApi/buyLuckyDrawTicket")
    fun buyTicket(@FieldMap map: Map<String,String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/GoldenApi/fertilizerPrice")
    fun fertilizerPrice(@FieldMap map: Map<String,String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/GoldenApi/goldenPrice")
    fun goldenPrice(@FieldMap map: Map<String,String>): Call<BaseBean<Any>>
}
