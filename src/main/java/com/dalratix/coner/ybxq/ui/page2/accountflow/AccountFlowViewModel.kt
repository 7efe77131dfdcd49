/*
 * Fetches one page of room flow and publishes it through LiveData. roomDayTotalList builds the
 * parameter map, passes it through HttpSignHelper and sends it with CNet. On success the result is
 * parsed into an AccountFlowBean, and observers read it via getRoomDayTotalList.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class AccountFlowViewModel : BaseViewModel() {
    private val roomDayTotalList = MutableLiveData<AccountFlowBean>()

    fun getRoomDayTotalList(): MutableLiveData<AccountFlowBean> {
        return roomDayTotalList
    }

    fun roomDayTotalList(p: Int, begin_time: String? = null, end_time: String? = null) {
        var map = mutableMapOf<String, Any>()
        // Null or blank dates are left out of the map instead of being sent as empty fields.
        if (!begin_time.isNullOrEmpty()) {
            map["begin_time"] = begin_time
        }
        if (!end_time.isNullOrEmpty()) {
            map["end_time"] = end_time
        }
        map["page"] = p
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(AccountFlowRequest::class.java).roomDayTotalList(HttpSignHelper().buildSecretHttpParams(map))
        request.addCallback(object : CNet.ConerCallBack() {
                // Nothing is posted here, so a failed request leaves the LiveData holding its
                // previous value.
                override fun onError(apiException: Throwable?) {

                }

                override fun onSuccess(t: Any?) {
                    // The untyped data is written back out to a JSON string so fastjson can read
                    // it into the typed bean.
                    roomDayTotalList.value = JSON.parseObject(JSON.toJSONString(t), AccountFlowBean::class.java)
                }
            })
            .request()
    }
}
