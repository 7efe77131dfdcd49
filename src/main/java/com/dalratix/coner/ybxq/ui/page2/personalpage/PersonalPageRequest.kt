/*
 * Declares the Retrofit endpoints behind the personal page. They cover the gift wall, profile
 * info, the user's current room, dress-up items, the follow list, follow, unfollow, setFollow and
 * blacklisting. Each is a form-encoded POST built from one String map, and each returns a Call of
 * the untyped BaseBean<Any>. Paths are sent exactly as written, so both the api/ and Api/ prefixes
 * occur.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 个人主页接口API
 */
interface PersonalPageRequest : BaseRequestInterface {
    /**
     * 赠送礼物列表接口
     */
    @FormUrlEncoded
    @POST("api/UserApi/getUserGift")
    fun giftWall(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 获取个人主页信息
     */
    @FormUrlEncoded
    @POST("Api/UserApi/getUserInfo")
    fun getUserInfo(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 加入黑名单
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/addBlackUser")
    fun addBlackUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/cancelFollow")
    fun cancelFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 获取用户所在房间
     */
    @FormUrlEncoded
    @POST("api/UserApi/getUserInRoom")
    fun getUserInRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/followRoomUser")
    fun followRoomUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 个人主页装饰物品
     */
    @FormUrlEncoded
    @POST("Api/Shopping/getDressUpList")
    fun getDressUpList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 获取关注列表
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/getFollow")
    fun getFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Posts to UserRoomApi/setFollow, the same API group as followRoomUser and cancelFollow, with
     * every field taken from the caller's map.
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/setFollow")
    fun setFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
