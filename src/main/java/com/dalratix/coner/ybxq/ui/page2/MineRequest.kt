/*
 * Declares Retrofit form-encoded POST endpoints that send a string map as fields and return
 * BaseBean<Any>. getUserCenterInfo is a suspend call, while getActivityInfo returns a Call that
 * its caller has to execute.
 */
package com.dalratix.coner.ybxq.ui.page2

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MineRequest : BaseRequestInterface {
    @FormUrlEncoded
    @POST("api/UserApi/getUserCenterInfo")
    suspend fun getUserCenterInfo(@FieldMap params: MutableMap<String, String>): BaseBean<Any>

    @FormUrlEncoded
    @POST("api/ActivityApi/getActivityInfo")
    fun getActivityInfo(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>
}
