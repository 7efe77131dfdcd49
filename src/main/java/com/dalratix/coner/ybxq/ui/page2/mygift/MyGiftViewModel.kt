/*
 * Loads gift lists from the server and publishes them to one LiveData. Parameters are signed by
 * HttpSignHelper before the call. Both loaders write to giftList, so results from one instance
 * that calls both would overwrite each other. Failures go to the inherited requestError.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.personalpage.MyGiftBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class MyGiftViewModel : BaseViewModel() {

    val giftList = MutableLiveData<List<MyGiftBean>>()

    /**
     * type 礼物类型 1收到礼物2赠送礼物
     */
    fun getMyGiftList(type:Int,p:Int){
        val cRequest = CNet.CRequest()
        // p is sent as the page number.
        val map = mapOf("type" to type,"page" to p)
        val request = CNet.retrofit.create(MyGiftRequest::class.java)
        cRequest.mCall = request.getMyGiftList(HttpSignHelper().buildSecretHttpParams(map))
        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Re-serialising the untyped payload to JSON and parsing it again turns it into a
                // typed list of MyGiftBean.
                giftList.value = JSON.parseArray(JSON.toJSONString(t),MyGiftBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }

        }).request()
    }

    /**
     * Same flow as getMyGiftList, but it calls the picked-gift endpoint with only a page number.
     */
    fun getPickGiftList(p:Int){
        val cRequest = CNet.CRequest()
        val map = mapOf("page" to p)
        val request = CNet.retrofit.create(MyGiftRequest::class.java)
        cRequest.mCall = request.getPickGiftList(HttpSignHelper().buildSecretHttpParams(map))
        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                giftList.value = JSON.parseArray(JSON.toJSONString(t),MyGiftBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                requestError.value = apiException
            }

        }).request()
    }
}
