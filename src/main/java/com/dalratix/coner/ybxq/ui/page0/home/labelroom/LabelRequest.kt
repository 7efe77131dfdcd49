/*
 * Declares a Retrofit form-encoded POST to the room list endpoint; it returns the untyped BaseBean
 * wrapper.
 */
package com.dalratix.coner.ybxq.ui.page0.home.labelroom

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LabelRequest {
    @FormUrlEncoded
    @POST("Api/IndexApi/roomList")
    fun roomList(@FieldMap params: Map<String, String>) : Call<BaseBean<Any>>

}
