/*
 * Declares the Retrofit form-encoded POST that checks the old mobile. It sends the signed
 * parameters as fields and reads a BaseBean reply.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VerifyPhoneRequest {
    @FormUrlEncoded
    @POST("Api/UserCenterApi/checkOldMobile")
    fun checkOldMobile(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
