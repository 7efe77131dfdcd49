/*
 * Retrofit service for the online-user list and for granting or revoking room manager status. All
 * three endpoints are form-encoded POSTs taking a field map and returning a BaseBean of any type.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserOnLineRequest {

    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomOnLine")
    fun roomOnLine(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/setRoomManager") // 设为管理员
    fun setRoomManager(@FieldMap params: MutableMap<String, String>): retrofit2.Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/deleteRoomManager") // 取消管理员
    fun deleteRoomManager(@FieldMap params: MutableMap<String, String>): retrofit2.Call<BaseBean<Any>>

}
