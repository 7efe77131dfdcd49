/*
 * Issues the logout and leave-room requests for the settings screen; each signs its fields with
 * HttpSignHelper before building the Retrofit call.
 */
package com.dalratix.coner.ybxq.ui.page2.setting

import androidx.lifecycle.MutableLiveData

import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class SettingViewModel : BaseViewModel() {



    /**
     * Shares its name with the method below; on success it receives the id of the room that was
     * left.
     */
    val quitRoom = MutableLiveData<String>()
    fun quitRoom(roomId: String) {
        CNet.CRequest().apply {
            val params = mapOf(
                "id" to roomId
            )
            mCall = CNet.retrofit.create(SettingRequest::class.java)
                    .quitRoom(HttpSignHelper().buildSecretHttpParams(params))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                quitRoom.value = roomId
            }

            override fun onError(apiException: Throwable?) {
                // Failures go to the shared requestError LiveData, not to a toast.
                requestError.value = apiException
            }
        }).request()
    }

    fun outLogin() {
        CNet.CRequest().apply {
            // The map has no fields of its own, and no callback is attached, so the result is
            // never observed.
            val params = mapOf<String, String>(

            )
            mCall = CNet.retrofit.create(SettingRequest::class.java)
                    .outLogin(HttpSignHelper().buildSecretHttpParams(params))
        }.request()
    }

}
