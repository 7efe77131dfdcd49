/*
 * Fetches the rich and charm ranking boards and publishes each result in its own LiveData for the
 * ranking fragment to observe. Both fetch methods build the same parameter map and pass it through
 * HttpSignHelper before handing it to the matching RankRequest call. On success, each converts the
 * untyped response into a RankBean by serializing it to JSON text and parsing that back.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class RankViewModel: BaseViewModel() {
    /**
     * Assigning value rather than posting it requires the callbacks below to run on the main
     * thread.
     */
    var richList = MutableLiveData<RankBean>()
    var charmList = MutableLiveData<RankBean>()
    fun richList(type:Int,id:String=""){
        val hashMap= mutableMapOf<String,String>()
        hashMap["type"]=type.toString()
        // An empty id is left out of the map instead of being sent blank, so richList(1) sends
        // only type=1.
        if (id.isNotEmpty()){
            hashMap["id"]=id
        }
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(RankRequest::class.java).richList(HttpSignHelper().buildSecretHttpParams(hashMap))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Round-tripping through a JSON string maps whatever object the callback delivers
                // onto the typed RankBean fields.
                richList.value= JSON.parseObject(JSON.toJSONString(t),RankBean::class.java)
            }

            // Failures post an empty board so rows from an earlier request are not shown
            // (the observers skip a null bean).
            override fun onError(apiException: Throwable?) {
                richList.value = RankBean().apply { list = mutableListOf() }
            }
        }).request()
    }
    /**
     * Mirrors richList but targets the charm endpoint and the charmList LiveData, and shares no
     * state with it.
     */
    fun charmList(type:Int,id:String=""){
        val hashMap= mutableMapOf<String,String>()
        hashMap["type"]=type.toString()
        if (id.isNotEmpty()){
            hashMap["id"]=id
        }
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(RankRequest::class.java).charmList(HttpSignHelper().buildSecretHttpParams(hashMap))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                charmList.value= JSON.parseObject(JSON.toJSONString(t),RankBean::class.java)
            }

            // Failures post an empty board so rows from an earlier request are not shown.
            override fun onError(apiException: Throwable?) {
                charmList.value = RankBean().apply { list = mutableListOf() }
            }
        }).request()
    }

}
