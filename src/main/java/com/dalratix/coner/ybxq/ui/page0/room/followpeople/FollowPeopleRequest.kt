package com.dalratix.coner.ybxq.ui.page0.room.followpeople

import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit endpoint that posts signed, form-encoded parameters; its response data stays untyped,
 * and the caller converts it.
 */
interface FollowPeopleRequest {
    @FormUrlEncoded
    @POST("Api/UserCenterApi/userFollowList")
    fun userFollowList(@FieldMap hashMap: Map<String, String>): Call<BaseBean<Any>>
}
