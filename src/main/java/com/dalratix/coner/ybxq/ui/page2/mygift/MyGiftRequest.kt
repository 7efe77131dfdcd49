package com.dalratix.coner.ybxq.ui.page2.mygift

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Form-encoded POST endpoints for the two gift lists. Each takes an already signed field map and
 * returns a BaseBean with an untyped payload.
 */
interface MyGiftRequest {

    @POST("Api/UserApi/getMyGiftList")
    @FormUrlEncoded
    fun getMyGiftList(@FieldMap params: Map<String,String>): Call<BaseBean<Any>>

    @POST("api/GoldenApi/getFoundGiftList")
    @FormUrlEncoded
    fun getPickGiftList(@FieldMap params: Map<String,String>): Call<BaseBean<Any>>
}
