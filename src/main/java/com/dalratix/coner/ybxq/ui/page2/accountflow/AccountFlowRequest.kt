/*
 * Declares the form-encoded POST that fetches room flow records, leaving the response data untyped
 * as Any.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountFlowRequest {

    @FormUrlEncoded
    @POST("api/RoomRecommendApi/newRoomRunnerWater")
    fun roomDayTotalList(@FieldMap options: Map<String, String>): Call<BaseBean<Any>>
}
