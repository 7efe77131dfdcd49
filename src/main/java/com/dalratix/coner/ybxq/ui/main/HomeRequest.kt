/*
 * Declares Retrofit endpoints for the home screen. Each one POSTs a form-encoded map of string
 * fields to a relative path and returns a Call wrapping BaseBean<Any>, which the caller must
 * execute or enqueue.
 */
package com.dalratix.coner.ybxq.ui.main

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeRequest : BaseRequestInterface {

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("Api/UserRoomApi/cancelFollow")
    fun cancelFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 获取关注
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/getFollow")
    fun getFollow(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>


    /**
     * 反作弊 (安卓记录)
     */
    @FormUrlEncoded
    @POST("Api/UserApi/androidRecordLog")
    fun recordLog(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
