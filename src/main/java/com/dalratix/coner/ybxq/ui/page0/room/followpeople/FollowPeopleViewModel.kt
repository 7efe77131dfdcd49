/*
 * Fetches one page of the follow list. It signs the page number into form parameters and posts
 * them through the shared network client. It then publishes either the converted list or the error
 * to LiveData that the activity observes.
 */
package com.dalratix.coner.ybxq.ui.page0.room.followpeople

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class FollowPeopleViewModel : BaseViewModel() {
    val userFollowList = MutableLiveData<MutableList<FollowPeopleBean>?>()
    fun userFollowList(page: Int) {
        val cRequest = CNet.CRequest()
        val httpRequest =
            CNet.retrofit.create(FollowPeopleRequest::class.java)
        val map1: Map<String, Any> = mapOf("page" to page)
        val params2: MutableMap<String, String> = HttpSignHelper().buildSecretHttpParams(map1);
        cRequest.mCall = httpRequest.userFollowList(params2)
        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Because the response data is untyped, it is turned back into JSON text and
                // parsed again as a list of FollowPeopleBean.
                userFollowList.value =
                    JSON.parseArray(JSON.toJSONString(t), FollowPeopleBean::class.java)
            }

            override fun onError(apiException: Throwable?) {
                // Errors go to the requestError LiveData inherited from the base view model, not
                // to userFollowList.
                requestError.value = apiException
            }
        })
            .request()
    }
}
