/*
 * Retrofit form-post endpoints for the withdraw screen: the user's balance, the withdrawal
 * settings and the withdrawal itself.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WithDrawRequest {
    @FormUrlEncoded
    @POST("api/UserApi/getUserNumber")
    fun getUserAccount(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>


    @FormUrlEncoded
    @POST("api/UserCenterApi/withdraw_conf")
    fun withDrawConfig(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>


    /**
     * Takes the type and number fields built by WithDrawViewModel.userWithdraw.
     */
    @FormUrlEncoded
    @POST("api/UserCenterApi/new_user_withdraw")
    fun userWithdraw(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
