/*
 * Retrofit endpoints that send form-encoded parameter maps to list collected rooms or toggle a
 * collection. Both return untyped BaseBean payloads.
 */
package com.dalratix.coner.ybxq.ui.page2.collectroom

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CollectRoomRequest {

    @FormUrlEncoded
    @POST("api/UserApi/collectRoomList")
    suspend fun collectRoomList(@FieldMap params: Map<String, String>) : BaseBean<Any>

    @FormUrlEncoded
    @POST("api/UserApi/collectRoom")
    suspend fun collectRoom(@FieldMap params: Map<String, String>) : BaseBean<Any>


}
