/*
 * Fetches the withdrawal log through CNet and publishes the outcome as LiveData for
 * WithdrawListActivity. A success fills withdrawLog, and a failure sets the inherited
 * requestError, so the screen hears back through exactly one of the two.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class WithdrawListViewModel : BaseViewModel() {
    val withdrawLog = MutableLiveData<MutableList<WithdrawListBean>>()
    fun withdrawLog() {
        CNet.CRequest()
            .apply {
                // The fields come from an empty map passed through
                // HttpSignHelper.buildSecretHttpParams, so the activity's page counter p is not
                // part of this request.
                mCall = CNet.retrofit.create(WithdrawListRequest::class.java)
                    .withdrawLog(
                        HttpSignHelper().buildSecretHttpParams(
                            emptyMap()
                        )
                    )
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped payload is turned back into JSON with fastjson and then parsed
                    // again as a list of WithdrawListBean.
                    withdrawLog.value=JSON.parseArray(JSON.toJSONString(t), WithdrawListBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value=apiException
                }
            }).request()
    }
}
