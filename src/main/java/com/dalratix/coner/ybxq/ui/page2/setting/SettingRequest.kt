/*
 * Retrofit endpoints for logging out and leaving a room, both form-encoded POSTs that take a
 * signed field map and return a generic BaseBean.
 */
package com.dalratix.coner.ybxq.ui.page2.setting

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SettingRequest {
    @FormUrlEncoded
    @POST("Api/userApi/outLogin")
    fun outLogin(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/quitRoom")
    fun quitRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
