/*
 * A form-encoded POST whose fields come from the signed map. The Call wraps a BaseBean with an
 * untyped payload.
 */
package com.dalratix.coner.ybxq.ui.page2.contactofficial

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ContactOfficialRequest {
    @FormUrlEncoded
    @POST("Api/UserApi/lXus")
    fun contactOfficial(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
