/*
 * Holds LiveData for the mine page and fills it from signed network calls. Each fetch method
 * creates its service from CNet.retrofit, passes its parameter map through
 * HttpSignHelper().buildSecretHttpParams, and on success writes one field that the UI observes.
 * Five methods run through CNet.CRequest with a callback, while getUserCenterInfo runs in a
 * launched coroutine instead. No fetch depends on another, so they may be called in any order, and
 * a failed call writes nothing, leaving its field at the last value.
 */
package com.dalratix.coner.ybxq.ui.page2

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.bean.UserCenterInfoBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page0.home.BannerBean
import com.dalratix.coner.ybxq.ui.page0.home.HomeFragmentRequest
import com.dalratix.coner.ybxq.util.HttpSignHelper

class MineViewModel : BaseViewModel() {

    val leftUserInfo = MutableLiveData<LeftMenuBean>()
    /**
     * isFoundRoom and addUserRoom hold the response object exactly as received, with no conversion
     * into a bean.
     */
    var isFoundRoom = MutableLiveData<Any>()
    var addUserRoom = MutableLiveData<Any>()
    val getActivityInfo = MutableLiveData<Active>()
    val bannerList = MutableLiveData<List<BannerBean>>()
    val getUserCenterInfo = MutableLiveData<UserCenterInfoBean>()

    fun leftUserInfo() {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(MineRequest::class.java)
        request.mCall = service.getLeftUserInfo(
            HttpSignHelper().buildSecretHttpParams(
                mapOf()
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Writes the untyped response out as a JSON string and parses it back so fastjson
                // can bind it to LeftMenuBean; a map response, for example, becomes a bean whose
                // fields match its keys.
                leftUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun isFoundRoom_2() {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(HomeFragmentRequest::class.java)
        request.mCall = service.isFoundRoom(
            HttpSignHelper().buildSecretHttpParams(
                mapOf()
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Stores t unchanged, so observers must cast or convert it themselves.
                isFoundRoom.value = t
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun addUserRoom() {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(HomeFragmentRequest::class.java)
        request.mCall = service.addUserRoom(
            HttpSignHelper().buildSecretHttpParams(
                mapOf()
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                addUserRoom.value = t
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun getActivityInfo() {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(MineRequest::class.java)
        request.mCall = service.getActivityInfo(
            HttpSignHelper().buildSecretHttpParams(
                mapOf()
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Uses the same JSON round trip as leftUserInfo, binding the response to Active.
                getActivityInfo.value =
                    JSON.parseObject(JSON.toJSONString(t), Active::class.java)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    /**
     * This is the only method whose request carries a value from the caller; sign is put in the
     * map under the key "sign" before the map goes to buildSecretHttpParams.
     */
    fun indexCarousel(sign: String) {
        val request = CNet.CRequest()
        val service = CNet.retrofit.create(HomeFragmentRequest::class.java)
        request.mCall = service.indexCarousel(
            HttpSignHelper().buildSecretHttpParams(
                mapOf("sign" to sign)
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // parseArray turns the serialized response array into a List of BannerBean, one
                // entry per element.
                bannerList.value =
                    JSON.parseArray(JSON.toJSONString(t), BannerBean::class.java)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    fun getUserCenterInfo() {
        // Unlike the other methods, this one calls the service directly inside a coroutine; the
        // onSuccess block runs only for a successful result and reads data as the payload to
        // convert into UserCenterInfoBean.
        launch {
            val service = CNet.retrofit.create(MineRequest::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(
                mapOf()
            )
            service.getUserCenterInfo(params).onSuccess {
                getUserCenterInfo.use(
                    JSON.parseObject(
                        JSON.toJSONString(data),
                        UserCenterInfoBean::class.java
                    )
                )
            }
        }
    }
}
