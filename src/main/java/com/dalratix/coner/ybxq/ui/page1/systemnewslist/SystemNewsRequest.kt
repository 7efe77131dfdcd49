/*
 * Form-encoded Retrofit POST for the system message list; the signed map goes as form fields and
 * the reply's data stays untyped.
 */
package com.dalratix.coner.ybxq.ui.page1.systemnewslist

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SystemNewsRequest {

    @FormUrlEncoded
    @POST("api/UserCenterApi/get_information_list")
    fun systemNewsList(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>

}
