/*
 * Retrofit interface with one form-encoded POST; every map entry becomes a form field and the
 * reply is parsed into BaseBean<Any>.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.bindphone

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BindPhoneRequest {
    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("Api/UserCenterApi/bindingMobile")
    fun bindingMobile(@FieldMap params: MutableMap<String, String>): Call<BaseBean<Any>>
}
