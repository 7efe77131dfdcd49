/*
 * Retrofit endpoint for the like list. The caller signs the form fields, and the response body
 * stays untyped as Any.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DynamicStarRequest {
    //-- 获取点赞列表
    @FormUrlEncoded
    @POST("api/DynamicApi/getLikeDetail")
    fun getLikeList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
