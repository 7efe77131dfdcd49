/*
 * Declares the form-encoded POST for visit records. Its fields travel as a map, and the untyped
 * response is converted by the caller.
 */
package com.dalratix.coner.ybxq.ui.page1.visithistory

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VisitHistoryRequest {
    @FormUrlEncoded
    @POST("api/UserApi/browseUser")
    suspend fun browseRecord(@FieldMap params: Map<String, String>): BaseBean<Any>
}
