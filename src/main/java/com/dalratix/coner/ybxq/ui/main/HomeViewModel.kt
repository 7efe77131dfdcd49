/*
 * Sends four home-screen requests and exposes their results as LiveData for the UI to observe.
 * Each method builds a CNet.CRequest whose mCall is a HomeRequest Retrofit call. That call carries
 * its form map after it has passed through HttpSignHelper.buildSecretHttpParams. The method then
 * attaches a ConerCallBack and starts the request with request(). On success the matching LiveData
 * is set; every onError body is empty, so a failure leaves the LiveData untouched.
 */
package com.dalratix.coner.ybxq.ui.main

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class HomeViewModel() : BaseViewModel() {

    /**
     * Each field is a var, so replacing an instance would leave observers attached to the old one,
     * and they would see no further values.
     */
    var leftMenuBean = MutableLiveData<LeftMenuBean>()
    var followBean = MutableLiveData<FollowBean>()
    var cancelFollow = MutableLiveData<Boolean>()
    var recordLog = MutableLiveData<Boolean>()

    /**
     * 获取左侧用户的信息
     */
    fun getLeftUserInfo(token: String) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(HomeRequest::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf(
                    "token" to token
            )))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(data: Any?) {
                // The payload arrives untyped, so it is written back to JSON text and parsed into
                // LeftMenuBean with fastjson.
                leftMenuBean.value = JSON.parseObject(JSON.toJSONString(data), LeftMenuBean::class.java)
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }

    /**
     * 关注列表
     */
    fun getFollow() {
        CNet.CRequest().apply {
            // An empty map is passed, so only what buildSecretHttpParams itself adds goes into the
            // request.
            mCall = CNet.retrofit.create(HomeRequest::class.java).getFollow(HttpSignHelper().buildSecretHttpParams(mapOf()))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(data: Any?) {
                followBean.value = JSON.parseObject(JSON.toJSONString(data), FollowBean::class.java)
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }

    /**
     * 取消关注
     */
    fun cancelFollow(follow_user_id: String) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(HomeRequest::class.java).cancelFollow(HttpSignHelper().buildSecretHttpParams(mapOf(
                    "follow_user_id" to follow_user_id
            )))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(data: Any?) {
                // Only true is ever posted, and the response body is ignored.
                cancelFollow.value = true
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }

    fun recordLog(androidCode: Int, isEmulator: Boolean) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(HomeRequest::class.java).recordLog(HttpSignHelper().buildSecretHttpParams(mapOf(
                    "androidCode" to androidCode,
                    "isEmulator" to isEmulator
            )))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(data: Any?) {
                recordLog.value = true
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }
}
