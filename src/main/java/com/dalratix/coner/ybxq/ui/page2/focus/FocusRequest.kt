/*
 * Declares the two Retrofit POST endpoints; each sends the signed parameter map as form fields and
 * returns an untyped BaseBean Call that FocusViewModel hands to CNet.
 */
package com.dalratix.coner.ybxq.ui.page2.focus

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FocusRequest {

    @FormUrlEncoded
    @POST("api/UserCenterApi/followList")
    fun followList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserCenterApi/fansList")
    fun fansList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
