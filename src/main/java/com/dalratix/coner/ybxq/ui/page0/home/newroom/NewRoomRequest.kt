/*
 * Declares the form-encoded POST for the new-room list. The field map becomes the request body,
 * and the reply data stays untyped until the caller parses it.
 */
package com.dalratix.coner.ybxq.ui.page0.home.newroom

import com.dalratix.coner.ybxq.net.BaseBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NewRoomRequest {
    @POST("Api/IndexApi/newRoom")
    @FormUrlEncoded
    fun newRoom(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
}
