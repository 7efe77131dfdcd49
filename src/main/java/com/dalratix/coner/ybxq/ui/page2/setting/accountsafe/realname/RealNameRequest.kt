/*
 * Retrofit declaration of the form-encoded POST for real-name submission; each map entry becomes a
 * form field and the reply parses as BaseBean<Any>.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RealNameRequest : BaseRequestInterface {

    @FormUrlEncoded
    @POST("Api/UserApi/userAuthentication")
    fun realname(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
