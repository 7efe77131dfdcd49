/*
 * Retrofit endpoints for signing in and reporting a share, both form posts whose fields come from
 * a signed parameter map.
 */
package com.dalratix.coner.ybxq.ui.page2.sign

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface SignRequest {

    //立即签到
    @FormUrlEncoded
    @POST("Api/UserCenterApi/SignIn")
    fun signIn(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    //分享
    @FormUrlEncoded
    @POST("api/PublicApi/share/user_id/{userId}")
    fun share(
        @Path("userId") userId: String,
        @FieldMap map: Map<String, String>
    ): Call<BaseBean<Any>>
}
