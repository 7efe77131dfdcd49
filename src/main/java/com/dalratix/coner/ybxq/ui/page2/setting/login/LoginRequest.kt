/*
 * Declares the Retrofit endpoints for captcha login, carrier quick login and third-party login.
 * Each one posts its parameters as form-encoded fields from a string map and returns a call for an
 * untyped BaseBean.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginRequest {
    @POST("api/PublicApi/mobileCaptchaLogin")
    @FormUrlEncoded
    fun login(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @POST("api/PublicApi/telQuickLogin")
    @FormUrlEncoded
    fun telQuickLogin(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("Api/PublicApi/thirdPartyLogin")
    fun thirdPartyLogin(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
