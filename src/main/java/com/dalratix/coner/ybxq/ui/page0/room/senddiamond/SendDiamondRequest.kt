/*
 * Declares the Retrofit endpoints for giving and converting diamonds; each one posts a
 * form-encoded field map and returns an untyped BaseBean call that SendDiamondViewModel runs
 * through CNet.
 */
package com.dalratix.coner.ybxq.ui.page0.room.senddiamond

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SendDiamondRequest {

    /**
     * The map entries are sent as form fields in the request body.
     */
    @FormUrlEncoded
    @POST("Api/userApi/giveDiamondsList")
    fun giveDiamondsList(
        @FieldMap map: Map<String, String>
    ): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/userApi/giveDiamond")
    fun giveDiamond(
        @FieldMap map: Map<String, String>
    ): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserApi/manualGiveDiamond")
    fun giveBaseDiamond(
        @FieldMap map: Map<String, String>
    ): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserApi/diamondConversion")
    fun getConversionDiamond(
        @FieldMap map: Map<String, String>
    ): Call<BaseBean<Any>>
}
