/*
 * Loads the diamond detail screen's data with two signed requests. Each one builds a CRequest
 * whose mCall comes from the DiamondDetailRequest service, then attaches a callback and sends it
 * with request(). On success, fastjson turns the untyped result back into JSON and parses it into
 * typed objects, which are posted to a LiveData for observers.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.mywallet.AccountBase
import com.dalratix.coner.ybxq.util.HttpSignHelper

class DiamondDetailViewModel : BaseViewModel() {


    /**
     * Holds the last parsed account summary and shares its name with the method that fills it.
     */
    val getWalletDetail=MutableLiveData<AccountBase>()
    fun getWalletDetail(){
        CNet.CRequest().apply {
            val map = mapOf<String, Any>()
            mCall = CNet.getRetrofit().create(DiamondDetailRequest::class.java).getUserAmount(HttpSignHelper().buildSecretHttpParams(map))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                getWalletDetail.value = JSON.parseObject(JSON.toJSONString(t),AccountBase::class.java)
            }

            override fun onError(apiException: Throwable?) {

            }

        })
            .request()

    }




    val getDiamondDetail=MutableLiveData<MutableList<DiamondDetailBean>>()
    fun getDiamondDetail(type:Int,time:String,p:Int){
        CNet.CRequest().apply {
            val map = mapOf<String, Any>("type" to type,"time" to time,"page" to p)
            mCall = CNet.getRetrofit().create(DiamondDetailRequest::class.java).getDiamondDetail(HttpSignHelper().buildSecretHttpParams(map))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Each success replaces the value with only this page's rows, so after loading
                // page 2 the value holds no page 1 items.
                getDiamondDetail.value = JSON.parseArray(JSON.toJSONString(t),DiamondDetailBean::class.java)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
            .request()
    }


}
