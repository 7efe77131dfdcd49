/*
 * Fetches one page of gift history for a given day and publishes it through LiveData. getHistroy
 * sends day_time and page through HttpSignHelper and CNet. On success the page reaches observers
 * of the property of the same name; on failure the error goes to requestError.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class RoomDayListViewModel : BaseViewModel(){

    val getHistroy = MutableLiveData<MutableList<GiftDayHistroyBean>>()

    fun getHistroy(id: String, p: Int){
            val request = CNet.CRequest()
            request.mCall = CNet.retrofit.create(RoomDayListRequest::class.java).getHistroy(HttpSignHelper().buildSecretHttpParams(
                    mapOf("day_time" to id, "page" to p)
            ))
            request.addCallback(object : CNet.ConerCallBack(){

                override fun onSuccess(t: Any?) {

                    // The payload arrives untyped, so it is serialized back to JSON and reparsed
                    // as a list of GiftDayHistroyBean.
                    getHistroy.value = JSON.parseArray(JSON.toJSONString(t), GiftDayHistroyBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

            }).request()

    }

}
