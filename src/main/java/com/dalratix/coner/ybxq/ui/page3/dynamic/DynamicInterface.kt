/*
 * Declares the Retrofit endpoints for dynamic items; all ten are form-encoded POSTs that send a
 * field map and get back a BaseBean with an Any payload. The suspend functions must be called from
 * a coroutine and return the body directly. likeOrCancel, shieldOrCancel, del and getTopicList
 * instead return a Call that the caller executes or enqueues.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

public interface DynamicInterface {
    /** 发布动态 */
    @FormUrlEncoded
    @POST("api/DynamicApi/realse")
    suspend fun realse(@FieldMap map: Map<String, String>): BaseBean<Any>

    /** 动态列表 */
    @FormUrlEncoded
    @POST("api/DynamicApi/list")
    suspend fun getList(@FieldMap map: Map<String, String>): BaseBean<Any>

    /** 动态详情 */
    @FormUrlEncoded
    @POST("api/DynamicApi/detail")
    suspend fun dynamicDetail(@FieldMap map: Map<String, String>): BaseBean<Any>

    /**
     * A Retrofit Call runs only once, so every request needs a fresh call to this method or a
     * clone.
     */
    @FormUrlEncoded
    @POST("api/DynamicApi/likeOrCancel")
    fun likeOrCancel(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/DynamicApi/shieldOrCancel")
    fun shieldOrCancel(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("api/DynamicApi/comment")
    suspend fun comment(@FieldMap map: MutableMap<String, String>): BaseBean<Any>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("api/DynamicApi/delComment")
    suspend fun delComment(@FieldMap map: MutableMap<String, String>): BaseBean<Any>

    /**
     * 动态删除
     */
    @FormUrlEncoded
    @POST("api/DynamicApi/del")
    fun del(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>
    /**动态评论列表 **/
    @FormUrlEncoded
    @POST("api/DynamicApi/commentList")
    suspend fun commentList(@FieldMap map: Map<String, String>): BaseBean<Any>

    @FormUrlEncoded
    @POST("api/DynamicApi/getTopicList")
    fun getTopicList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
