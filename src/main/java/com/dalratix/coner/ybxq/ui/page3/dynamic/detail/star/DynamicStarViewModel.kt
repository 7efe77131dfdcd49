/*
 * Fetches one page of likers for a dynamic and posts the parsed list to getLikeList, which the
 * activity observes.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class DynamicStarViewModel : BaseViewModel() {
    val getLikeList: MutableLiveData<MutableList<StarBean>> = MutableLiveData()

    fun getLikeList(id: String, page: Int) {
        val request = CNet.CRequest()
        // page is an Int here; the signing helper takes this mixed-type map and returns the String
        // form fields the endpoint expects.
        val map = mapOf(
                "id" to id,
                "page" to page
        )
        request.mCall = CNet.retrofit.create(DynamicStarRequest::class.java).getLikeList(HttpSignHelper().buildSecretHttpParams(map))
        request.addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        // The untyped payload is serialized back to JSON and then parsed as a
                        // StarBean array.
                        getLikeList.use(JSON.parseArray(JSON.toJSONString(t), StarBean::class.java))
                    }
                })
                .request()
    }

}
