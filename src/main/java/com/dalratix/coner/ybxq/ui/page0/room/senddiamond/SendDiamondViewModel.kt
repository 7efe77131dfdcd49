/*
 * Drives the diamond-giving screen. Each action method builds a parameter map, passes it through
 * HttpSignHelper, posts it with a fresh SendDiamondRequest service, and publishes the result into
 * its own LiveData. Views observe those LiveData through the get accessors and call the action
 * methods to start requests. Failures from every request go to the inherited requestError
 * LiveData, and giveBaseDiamond also forwards server messages to showToast.
 */
package com.dalratix.coner.ybxq.ui.page0.room.senddiamond

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class SendDiamondViewModel : CustomViewModel() {


    /**
     * Holds the latest page of giveable diamond options; each successful load replaces the whole
     * list rather than appending to it.
     */
    private val giveDiamondsList: MutableLiveData<List<SendDiamondBean>> =
        MutableLiveData<List<SendDiamondBean>>()

    fun getGiveDiamondsList(): MutableLiveData<List<SendDiamondBean>> {
        return giveDiamondsList
    }

    fun giveDiamondsList(page: Int) {
        val request = CNet.CRequest()
        // page is the only parameter sent with this request.
        request.mCall = CNet.retrofit.create(SendDiamondRequest::class.java).giveDiamondsList(HttpSignHelper().buildSecretHttpParams(mapOf("page" to page)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped response is serialized back to JSON and parsed as a
                    // SendDiamondBean list, because the endpoint is declared as BaseBean<Any>.
                    getGiveDiamondsList().value =
                        JSON.parseArray(JSON.toJSONString(t), SendDiamondBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()

    }


    private val giveDiamond: MutableLiveData<String> = MutableLiveData<String>()

    fun getGiveDiamond(): MutableLiveData<String> {
        return giveDiamond
    }

    fun giveDiamond(user_id: String, number: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(SendDiamondRequest::class.java).giveDiamond(HttpSignHelper().buildSecretHttpParams(mapOf("user_id" to user_id, "id" to number)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // number is sent as the id field, and on success the same number goes into
                    // giveDiamond, so observers know which option was given.
                    getGiveDiamond().value =
                        number
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }



    private val giveBaseDiamond: MutableLiveData<Int> = MutableLiveData<Int>()

    fun getGiveBaseDiamond(): MutableLiveData<Int> {
        return giveBaseDiamond
    }

    fun giveBaseDiamond(user_id: String, nums: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(SendDiamondRequest::class.java).giveBaseDiamond(HttpSignHelper().buildSecretHttpParams(mapOf("user_id" to user_id, "nums" to nums)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // This is only a completion signal: the value is always 0 and the response
                    // body is ignored.
                    getGiveBaseDiamond().value = 0
                }

                // Keeps the base handling through super, then passes the server message to
                // showToast for display.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }


    private val getConversionDiamond: MutableLiveData<Int> = MutableLiveData<Int>()

    fun getGetConversionDiamond(): MutableLiveData<Int> {
        return getConversionDiamond
    }

    fun getConversionDiamond(nums: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(SendDiamondRequest::class.java).getConversionDiamond(HttpSignHelper().buildSecretHttpParams(mapOf("nums" to nums)))
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Reads needNums from the response object; getIntValue gives 0 when the key is
                    // missing.
                    getGetConversionDiamond().value = JSON.parseObject(JSON.toJSONString(t)).getIntValue("needNums")
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }

}
