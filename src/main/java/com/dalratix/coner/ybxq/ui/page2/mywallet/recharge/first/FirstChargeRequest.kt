/*
 * Declares the two Retrofit form-encoded POST calls for this activity. Each takes a signed field
 * map and returns an untyped BaseBean payload for the view model to convert.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FirstChargeRequest {
    @FormUrlEncoded
    @POST("api/RechargeActivity/activityHome")
    fun activityHome(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    //开启宝箱
    @FormUrlEncoded
    @POST("api/TreasureChest/openTreasure")
    fun openTreasure(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
