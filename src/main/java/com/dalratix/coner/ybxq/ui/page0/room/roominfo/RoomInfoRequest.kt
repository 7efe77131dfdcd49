/*
 * Declares the Retrofit endpoints for a room's details and owner settings: fetching room info,
 * toggling room flags, blacklist changes, setting or resetting the background, and setting the
 * cover. Each method POSTs its whole map as url-encoded form fields and returns an unexecuted Call
 * whose BaseBean payload is left untyped as Any.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths resolve against the Retrofit base URL and are sent with exactly the letter case written
 * here.
 */
interface RoomInfoRequest {
    /**
     * 房间信息
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomInfo")
    fun roomInfo(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>

    /**
     *房间全麦，锁麦，禁言，开启私聊
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/setRoomShow")
    fun setRoomShow(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>

    /**
     * 房主加入和取消黑名单(解禁)
     */
    @FormUrlEncoded
    @POST("Api/userRoomApi/setDebarWhitDe")
    fun setDebarWhitDe(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>


    /**
     * 设置房间背景图  （房主）
     */
    @FormUrlEncoded
    @POST("Api/userRoomApi/setRoomBackground")
    fun setRoomBackground(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>

    /**
     * 重置房间背景图  （房主）
     */
    @FormUrlEncoded
    @POST("api/userRoomApi/reset_room_bg")
    fun resetRoomBg(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>


    /**
     *上传封面
     */
    @FormUrlEncoded
    @POST("api/UserRoomApi/setCoverPicture")
    fun setCoverPicture(@FieldMap args: Map<String, String>):
            Call<BaseBean<Any>>

}
