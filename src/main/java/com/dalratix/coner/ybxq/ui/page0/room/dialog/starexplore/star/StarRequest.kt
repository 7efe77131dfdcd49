/*
 * Declares three Retrofit form-encoded POST endpoints, each sending a string field map and
 * returning a Call wrapping an untyped BaseBean; callers build the map and execute or enqueue the
 * Call.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StarRequest {

    @FormUrlEncoded
    @POST("Api/GoldenApi/WinJackpot")
    fun getWishPool(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/GoldenApi/grandPrizeBanner")
    fun grandPrizeBanner(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/GoldenApi/useTicketLuckyDraw")
    fun useTicketLuckyDraw(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
