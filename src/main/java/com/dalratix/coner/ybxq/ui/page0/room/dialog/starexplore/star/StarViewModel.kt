/*
 * Fetches wish-pool entries, grand-prize banners and lucky-draw results from the server, and
 * publishes each outcome on LiveData. Every call follows one pattern: build a parameter map, sign
 * it with HttpSignHelper, set the resulting call as mCall on a CRequest, attach a ConerCallBack,
 * then call request(). Payloads arrive untyped, so each success handler turns them back into a
 * JSON string and parses that into a list of beans.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.CNet.CRequest
import com.dalratix.coner.ybxq.net.CNet.ConerCallBack
import com.dalratix.coner.ybxq.net.CNet.retrofit
import com.dalratix.coner.ybxq.util.HttpSignHelper

class StarViewModel : CustomViewModel() {

    val getWishPool = MutableLiveData<List<StarBean>>()

    val grandPrizeBanner = MutableLiveData<List<GrandPrizeBean>>()

    val useTicketLuckyDraw = MutableLiveData<List<ExploreGiftBean>>()
    val useTicketLuckyDrawError = MutableLiveData<Int>()
    /**
     * onFaild sets this field to 0 and onError sets useTicketLuckyDrawError to 0, so neither value
     * carries data; only the fact that it was updated does.
     */
    val useTicketLuckyDrawFaild = MutableLiveData<Int>()

    fun getWishPool(type: Int, indexP: Int) {
        CRequest().apply {
            val map = mapOf(
                "type" to type,
                "page" to indexP
            )
            mCall = retrofit.create(StarRequest::class.java).getWishPool(HttpSignHelper().buildSecretHttpParams(map))
        }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    JSON.parseArray(JSON.toJSONString(t),StarBean::class.java).let {
                        // A list longer than 10 is cut to its first 10 entries, so 14 entries
                        // publish indices 0 to 9, and subList gives a view over the parsed list.
                        getWishPool.value = if (it.size > 10) it.subList(0, 10) else it
                    }
                }

                // Errors are ignored, so getWishPool keeps whatever value it held before.
                override fun onError(apiException: Throwable?) {
                }
            }).request()
    }

    fun grandPrizeBanner() {
        CRequest().apply {
            // There are no extra parameters, but the empty map is still passed through the signer.
            val map = mapOf<String,Any>()
            mCall = retrofit.create(StarRequest::class.java).grandPrizeBanner(HttpSignHelper().buildSecretHttpParams(map))
        }.addCallback(object : ConerCallBack() {
            override fun onSuccess(t: Any?) {
                grandPrizeBanner.value = JSON.parseArray(JSON.toJSONString(t),GrandPrizeBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
            }
        }).request()
    }

    fun useTicketLuckyDraw(type: Int, number: String) {
        CRequest().apply {
            val map = mapOf("type" to type, "number" to number)
            mCall =
                    retrofit.create(StarRequest::class.java).useTicketLuckyDraw(HttpSignHelper().buildSecretHttpParams(map))
        }
                .addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        useTicketLuckyDraw.value = JSON.parseArray(JSON.toJSONString(t),ExploreGiftBean::class.java)
                    }

                    override fun onFaild(status: Int?, t: Any?) {
                        super.onFaild(status, t)
                        useTicketLuckyDrawFaild.value = 0
                    }

                    // Statuses 1 and 3 show no message, and any other status sends its text to
                    // showToast.
                    override fun onMessage(status: Int, msg: String) {
                        super.onMessage(status, msg)
                        when(status){
                            1,3 -> {
                            }
                            else -> {
                                showToast.value = msg
                            }
                        }
                    }

                    override fun onError(apiException: Throwable?) {
                        useTicketLuckyDrawError.value = 0
                    }
                }).request()
    }

}
