/*
 * Retrofit endpoint that posts the signed parameters as form fields and returns a room's gift
 * history wrapped in BaseBean.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RoomDayListRequest {
    @FormUrlEncoded
    @POST("api/RoomRecommendApi/totalGiftList")
    fun getHistroy(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
