/*
 * Retrofit interface with two form-encoded calls. Both post to the same ruleIntroduction path, so
 * getProfit differs only in where the view model sends its result.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.problem

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ProblemRequest {
    @FormUrlEncoded
    @POST("api/GoldenApi/ruleIntroduction")
    fun ruleIntroduction(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/GoldenApi/ruleIntroduction")
    fun getProfit(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
