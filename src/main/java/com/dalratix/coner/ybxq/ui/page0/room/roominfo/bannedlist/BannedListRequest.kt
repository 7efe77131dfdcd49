/*
 * Retrofit interface of form-encoded POST endpoints. Each one sends the given map as form fields
 * and returns a Call wrapping a BaseBean of Any, so callers must parse the payload themselves.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BannedListRequest {

    /**
     * User blacklist endpoints, under UserCenterApi.
     */
    @FormUrlEncoded
    @POST("api/UserCenterApi/userBlackList")
    fun userBlackList(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/addBlackUser")
    fun addBlackUser(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>



    /**
     * Room list endpoints, under UserRoomApi: the muted list and the entry-ban list.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomBannedList")
    fun roomBannedList(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomForbidList")
    fun roomForbidList(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>


    /**
     * The matching room delete endpoints, which remove one user from each list.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/deleteRoomBanned")
    fun deleteRoomBanned(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/deleteRoomForbid")
    fun deleteRoomForbid(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>


}
