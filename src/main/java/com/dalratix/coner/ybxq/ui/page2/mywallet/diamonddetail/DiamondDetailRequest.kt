/*
 * Retrofit interface declaring two form-encoded POST calls. One lists diamond types and the other
 * fetches diamond detail. Both take an arbitrary field map and return BaseBean<Any>, so callers
 * must convert the data themselves.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DiamondDetailRequest : BaseRequestInterface {
    @FormUrlEncoded
    @POST("api/UserCenterApi/diamondTypeList")
    fun diamondTypeList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    @FormUrlEncoded
    @POST("Api/UserCenterApi/diamondDetail")
    fun getDiamondDetail(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

}
