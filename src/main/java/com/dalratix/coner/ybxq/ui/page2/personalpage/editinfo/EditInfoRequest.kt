/*
 * Declares the form-encoded POST that saves profile edits, with every field sent in one string map
 * and the reply wrapped in a BaseBean with an untyped payload.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EditInfoRequest: BaseRequestInterface {

    @FormUrlEncoded
    @POST("Api/UserCenterApi/perfectionUserData")
    fun perfectionUserData(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
