/*
 * Declares the two form-encoded POST endpoints behind the report screen, one for complaints about
 * a room and one for complaints about a user. Each sends its fields as one string map and gets
 * back a BaseBean with an untyped payload.
 */
package com.dalratix.coner.ybxq.ui.page2.report

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReportRequest:BaseRequestInterface {
    @FormUrlEncoded
    @POST("Api/UserRoomApi/tipOffRoom")
    fun tipOffRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserRoomApi/reportUser")
    fun reportUser(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>



}
