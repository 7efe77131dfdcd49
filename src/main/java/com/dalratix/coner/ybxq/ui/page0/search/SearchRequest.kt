package com.dalratix.coner.ybxq.ui.page0.search

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchRequest {
    /**
     * Users and rooms matching keyword, as a SearchBean.
     */
    @FormUrlEncoded
    @POST("api/IndexApi/search")
    fun search(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
