/*
 * Declares the Retrofit endpoints for the dress screen, each sending a form-encoded POST. Each
 * method has a single field map, and each returns a `Call` of `BaseBean<Any>`, so the caller must
 * parse the payload itself. There are endpoints to list, use and cancel headwear and drivers, to
 * buy goods and to list dress-up items.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Extends `BaseRequestInterface`, so it is created wherever that base type's requests are built.
 */
interface DressRequest : BaseRequestInterface {

    /**
     * The path starts with "Api/Shop" here, while the use and cancel paths start with lower-case
     * "api/UserEffectApi".
     */
    @FormUrlEncoded
    @POST("Api/Shop/HeadWearList")
    fun HeadWearList(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Goes together with `CancelDress`, which posts to the same service with the same kind of
     * parameter map.
     */
    @FormUrlEncoded
    @POST("api/UserEffectApi/useDress")
    fun useDress(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/Shop/DriverList")
    fun DriverList(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /**
     * Each map entry becomes one form field of the request body.
     */
    @FormUrlEncoded
    @POST("api/UserEffectApi/cancelDress")
    fun CancelDress(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserEffectApi/useDriver")
    fun useDriver(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/UserEffectApi/cancelDriver")
    fun CancelDriver(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 购买商品
     */
    @FormUrlEncoded
    @POST("Api/Shopping/buyGoods")
    fun buyGoods(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 换装列表
     */
    @FormUrlEncoded
    @POST("Api/Shopping/getDressUpList")
    fun getDressUpList(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

    /**
     * 换装列表
     */
    @FormUrlEncoded
    @POST("Api/Shopping/getDressUpList")
    fun getDressUpList2(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>

}
