/*
 * Retrofit endpoints for setting, deleting and listing room managers. Each one sends the map as
 * form-encoded POST fields. Each returns a Call whose BaseBean payload is typed Any, which leaves
 * parsing to the caller.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ManageRequest {
    /*
    *设置管理员*/
    @FormUrlEncoded
    @POST("Api/UserRoomApi/setRoomManager")
    fun setRoomManager(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /*
   *删除管理员*/
    @FormUrlEncoded
    @POST("Api/UserRoomApi/deleteRoomManager")
    fun deleteRoomManager(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /*
 *管理員列表*/
    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomManagerList")
    fun roomManagerList(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>
}
