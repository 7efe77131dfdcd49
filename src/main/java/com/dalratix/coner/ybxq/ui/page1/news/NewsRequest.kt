/*
 * Retrofit form-encoded POST endpoints for the message page; each sends its map entries as form
 * fields and yields a BaseBean<Any> whose payload callers must cast.
 */
package com.dalratix.coner.ybxq.ui.page1.news

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *@Describe 作用：消息请求类
 *
 */
interface NewsRequest {

    /**
     * Returns a Call, so nothing is sent until the caller runs execute or enqueue.
     */
    @POST("Api/UserCenterApi/userNews")
    @FormUrlEncoded
    fun userNews(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Suspend variants must run in a coroutine and throw on HTTP errors instead of returning a
     * Call.
     */
    @POST("api/UserCenterApi/userFriendList")
    @FormUrlEncoded
    suspend fun userFriendList(@FieldMap map: Map<String, String>): BaseBean<Any>

    @POST("api/UserApi/browseUser")
    @FormUrlEncoded
    suspend fun browseUser(@FieldMap map: Map<String, String>): BaseBean<Any>

    @POST("api/DynamicApi/allRead")
    @FormUrlEncoded
    suspend fun allRead(@FieldMap map: Map<String, String>): BaseBean<Any>

    @POST("api/DynamicApi/getInteractiveNotification")
    @FormUrlEncoded
    suspend fun getInteractiveNotification(@FieldMap map: Map<String, String>): BaseBean<Any>
}
