/*
 * Declares the home page's Retrofit endpoints. Each one posts a form-encoded body built from the
 * given map, one field per entry, to a path relative to the base URL. Three are suspend functions
 * that return BaseBean directly to coroutine callers. The rest return a Call, and nothing is sent
 * until that Call is enqueued or executed.
 */
package com.dalratix.coner.ybxq.ui.page0.home

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeFragmentRequest {
    /**
     * Being a suspend function, it delivers errors as exceptions thrown in the calling coroutine,
     * not through a callback.
     */
    @POST("api/IndexApi/homeRecommend")
    @FormUrlEncoded
    suspend fun homeRecommend(@FieldMap map: Map<String, String?>): BaseBean<Any>

    @POST("api/IndexApi/recommendRoom")
    @FormUrlEncoded
    suspend fun recommendRoom(@FieldMap map: Map<String, String?>): BaseBean<Any>

    @POST("api/IndexApi/typeRoom")
    @FormUrlEncoded
    suspend fun typeRoom(@FieldMap map: Map<String, String?>): BaseBean<Any>

    @POST("api/userRoomApi/checkRoomPassword")
    @FormUrlEncoded
    fun checkPassRoom(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    @POST("Api/UserRoomApi/addUserRoom")
    @FormUrlEncoded
    fun addUserRoom(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    @POST("Api/UserRoomApi/isFoundRoom")
    @FormUrlEncoded
    fun isFoundRoom(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    @POST("Api/IndexApi/roomTypeList")
    @FormUrlEncoded
    fun roomTypeList(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    @POST("api/IndexApi/getHeadline")
    @FormUrlEncoded
    fun getHeadline(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    /**
     * 获取首页轮播图
     */
    @POST("Api/IndexApi/indexCarousel")
    @FormUrlEncoded
    fun indexCarousel(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    /**
     * 边玩边聊房间列表
     */
    @POST("api/IndexApi/playWithRoom")
    @FormUrlEncoded
    fun playWithRoom(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>

    /**
     * 随便看看
     */
    @POST("api/IndexApi/playWithRoomList")
    @FormUrlEncoded
    fun randomRoom(@FieldMap map: Map<String, String?>): Call<BaseBean<Any>>
}
