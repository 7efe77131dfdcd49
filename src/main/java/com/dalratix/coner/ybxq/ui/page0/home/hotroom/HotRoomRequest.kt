/*
 * Declares the Retrofit call that form-posts signed paging parameters for hot rooms.
 */
package com.dalratix.coner.ybxq.ui.page0.home.hotroom

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HotRoomRequest {
    @FormUrlEncoded
    @POST("api/indexApi/hotRoom")
    fun hotRoom(@FieldMap params: Map<String, String>) : Call<BaseBean<Any>>

}
