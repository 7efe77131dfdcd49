/*
 * Retrofit service declaring the app's POST endpoints. Most send form fields from a string map.
 * Every method returns a Call of BaseBean<Any>, so callers convert the data themselves.
 */
package com.dalratix.coner.ybxq.base

import com.dalratix.coner.ybxq.net.BaseBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Paths are relative to the Retrofit base URL. uploadFile instead takes its URL at call time and
 * sends a raw RequestBody. getLeftUserInfo and getLeftUserInfos post to the same path.
 */
interface BaseRequestInterface {

    //获取IM连接所需TlsSig
    @FormUrlEncoded
    @POST("api/IndexApi/getTlsSig")
    fun getTlsSig(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //重新登录IM并获取TlsSig
    @FormUrlEncoded
    @POST("api/PublicApi/reLoginTenIM")
    fun getLoginTlsSig(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //用户支付提现认证金接口
    @FormUrlEncoded
    @POST("api/UserApi/payWdVerification")
    fun payWdVerification(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //获取离开用户信息
    @FormUrlEncoded
    @POST("Api/UserApi/getLeftUserInfo")
    fun getLeftUserInfo(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //获取离开用户信息
    @FormUrlEncoded
    @POST("Api/UserApi/getLeftUserInfo")
    fun getLeftUserInfos(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //用户信誉度
    @FormUrlEncoded
    @POST("Api/UserApi/getUserReputation")
    fun getUserReputation(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //获取验证码
    @FormUrlEncoded
    @POST("Api/PublicApi/smsCode")
    fun smsCode(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>

    //上传文件
    @POST
    fun uploadFile(
        @Url ur:String,
        @Body body: RequestBody
    ): Call<BaseBean<Any>>

    //获取用户账户金额
    @FormUrlEncoded
    @POST("Api/UserApi/getUserAmount")
    fun getUserAmount(@FieldMap map: MutableMap<String, String>): Call<BaseBean<Any>>
}
