/*
 * Declares two Retrofit form-encoded POST calls, for the rich and charm rankings, each sending the
 * given map as form fields and returning an unexecuted Call of BaseBean<Any>.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RankRequest {
    @FormUrlEncoded
    @POST("api/UserRoomApi/richList")
    fun richList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    @FormUrlEncoded
    @POST("api/UserRoomApi/charmList")
    fun charmList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
