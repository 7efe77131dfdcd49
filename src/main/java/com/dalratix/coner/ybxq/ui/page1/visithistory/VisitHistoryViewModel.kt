/*
 * Fetches one page of visit records. It builds the page parameter, signs it, posts it through
 * VisitHistoryRequest, and publishes the parsed list on browseRecord, which the activity observes.
 */
package com.dalratix.coner.ybxq.ui.page1.visithistory

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class VisitHistoryViewModel : BaseViewModel() {

    val browseRecord = MutableLiveData<List<VisitHistoryBean>>()

    fun browseRecord(page: Int) {
        launch {
            val params = mapOf(
                "page" to page
            )
            val api = CNet.retrofit.create(VisitHistoryRequest::class.java)
            val signedParams = HttpSignHelper().buildSecretHttpParams(params)
            api.browseRecord(signedParams).onSuccess {
                // The data is typed Any, so it is serialised back to JSON and parsed as a list of
                // VisitHistoryBean.
                browseRecord.use(JSON.parseArray(JSON.toJSONString(data), VisitHistoryBean::class.java))
            }
        }
    }

}
