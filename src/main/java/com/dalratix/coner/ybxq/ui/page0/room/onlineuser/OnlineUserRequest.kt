package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit endpoint that posts signed form fields for a room's online users and returns a BaseBean
 * with an untyped payload.
 */
interface OnlineUserRequest {
    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomOnLine")
    fun roomOnLine(@FieldMap parmas: Map<String, String>): Call<BaseBean<Any>>
}
