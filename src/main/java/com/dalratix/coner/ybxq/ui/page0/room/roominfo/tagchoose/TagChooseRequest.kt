/*
 * Retrofit declaration of two form-encoded POST endpoints, one listing all room types and one
 * setting a room's type, both answering with an untyped BaseBean.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TagChooseRequest {
    @FormUrlEncoded
    @POST("api/IndexApi/roomAllTypeList")
    fun roomLabel(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserRoomApi/setRoomType")
    fun setRoomLabel(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
