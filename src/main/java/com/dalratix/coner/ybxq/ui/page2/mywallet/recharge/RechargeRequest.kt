/*
 * A Retrofit interface that posts form fields to fetch recharge options and leaves the response
 * body untyped.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RechargeRequest {

    /**
     * 获取充值页面的内容项
     */
    @FormUrlEncoded
    @POST("api/UserCenterApi/getMoneyList")
    fun getMoneyList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
