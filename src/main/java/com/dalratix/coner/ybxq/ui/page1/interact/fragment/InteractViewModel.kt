/*
 * Fetches one page of interaction notifications and publishes them through the
 * getInteractiveNotification LiveData. Inside launch, CNet.CSynchronizedRequest() runs first, then
 * the type and page parameters are signed by HttpSignHelper and sent through a NewsRequest
 * Retrofit proxy, and only the onSuccess branch writes to the LiveData.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page1.news.NewsRequest
import com.dalratix.coner.ybxq.util.HttpSignHelper

class InteractViewModel : BaseViewModel() {
    val getInteractiveNotification = MutableLiveData<MutableList<InteractiveNotificationBean>>()
    fun getInteractiveNotification(type:Int,page:Int) {
        launch{
            CNet.CSynchronizedRequest()
            val params = mapOf("type" to type,"page" to page)
            val request = CNet.retrofit.create(NewsRequest::class.java)
            val signedParams = HttpSignHelper().buildSecretHttpParams(params)
            request.getInteractiveNotification(signedParams).onSuccess {
                // data is serialized back to JSON and then parsed as a list, so its shape must be
                // a JSON array of bean objects.
                getInteractiveNotification.use(
                    JSON.parseArray(JSON.toJSONString(data), InteractiveNotificationBean::class.java)
                )
            }
        }
    }
}
