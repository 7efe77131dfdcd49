/*
 * Declares the Retrofit endpoints for room actions: seats, muting, bans, gifts, follows,
 * passwords, red packets and collecting a room. Every method sends its map as a form-encoded POST
 * body. Every method but collectRoom returns a Call<BaseBean<Any>>, which RoomViewModel wraps in a
 * CNet.CRequest and starts. collectRoom is a suspend function that returns the BaseBean itself.
 * The payload is typed Any, so each caller turns data into its own bean, usually by writing it to
 * JSON and parsing it back as the target class.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RoomRequest {

    /**
     * Receives id and password. The answer becomes a RoomDetailBean, or sets userRoomInfoError
     * when the request fails.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/userRoomInfo")
    fun userRoomInfo(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Receives id and user_id. The answer is parsed as a RoomUserInfoBean and paired with the
     * user_id that was asked about.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomUerInfo")
    fun roomUerInfo(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * The view model posts this answer's data untouched, with no bean conversion.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/checkRoomPassword")
    fun checkRoomPassword(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /** 举报用户 */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/reportUser")
    fun reportUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Acts on a seat rather than a user: the fields are id, type and pit_number, with no user_id.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/pitShutup")
    fun pitShutup(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Receives id, user_id, pit_number and type. Only a success flag comes back to the screen.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/switchProhibit")
    fun switchProhibit(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 踢用户
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/kickOutRoom")
    fun kickOutRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserRoomApi/sendIMTextMessage")
    fun sendIMTextMessage(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/roomInfo")
    fun roomInfo(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Used by both giveGift overloads in the view model. The second overload also sends type and
     * add_number.
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/giveGift")
    fun giveGift(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Sends only id and pit_number, with no type field, unlike the two variants below that share
     * this path.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/applyWheat")
    fun applyWheat(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Same path as applyWheat. The view model marks this call with type 1 and adds the user_id to
     * seat.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/applyWheat")
    fun applyWheat1(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Same path again, marked with type 2 and keyed by pit_room_id instead of a user_id.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/applyWheat")
    fun applyWheat2(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 下麦
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/downWheat")
    fun downWheat(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 踢麦
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/underWheat")
    fun underWheat(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Same path as underWheat, but the view model sends id and pit_room_id instead of user_id.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/underWheat")
    fun underWheat2(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/clearCardiac")
    fun clearCardiac(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserCenterApi/getFollow")
    fun getFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 加关注
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/followRoomUser")
    fun followRoomUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * The view model passes token and id here as given, without buildSecretHttpParams, and
     * attaches no callback.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/keep")
    fun keep(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/InformFans")
    fun informFans(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/setFollow")
    fun setFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 锁房
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/setRoomPassword")
    fun setRoomPassword(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/shutup")
    fun shutup(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/userForbid")
    fun userForbid(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/switchVoice")
    fun switchVoice(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/setRoomBanned")
    fun setRoomBanned(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/deleteRoomBanned")
    fun deleteRoomBanned(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 移除关注
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/cancelFollow")
    fun cancelFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 添加黑名单
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/addBlackUser")
    fun addBlackUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Sent with an empty signed map. The view model reads the payload as a number string.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/userRechargeMoney")
    fun userRechargeMoney(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Only id is sent. The trick details stay on the device.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/useTricky")
    fun useTricky(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Same path and fields as userRoomInfo. The result is posted to a separate LiveData.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/userRoomInfo")
    fun getLabelName(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 抽奖
     */
    @FormUrlEncoded
    @POST("Api/userApi/luckDraw")
    fun luckDraw(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/quitRoom")
    fun quitRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * face_spectial is included only when the caller passes a non-empty value.
     */
    @FormUrlEncoded
    @POST("api/UserRoomApi/sendFace")
    fun sendFace(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Keyed by room_id rather than id, and sends no pit field, unlike giveGift.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/giveGifts")
    fun giveGifts(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserRoomApi/joinVerify")
    fun joinVerify(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 捡礼物
     */
    @FormUrlEncoded
    @POST("api/GoldenApi/pickUpGift")
    fun pickUpGift(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 领取红包
     */
    @FormUrlEncoded
    @POST("api/UserApi/grabRedpack")
    fun grabRedpack(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /** 收藏房间: toggles the room in the user's collection; data is {status} (1 collected). */
    @FormUrlEncoded
    @POST("api/UserApi/collectRoom")
    suspend fun collectRoom(@FieldMap map: Map<String, String>): BaseBean<Any>
}
