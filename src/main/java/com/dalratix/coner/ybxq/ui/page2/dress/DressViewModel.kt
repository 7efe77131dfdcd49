/*
 * Loads the dress shop catalogues, the UserAmountBean and a user's owned dress items, and sends
 * buy, equip and unequip requests, putting each result into a MutableLiveData field that the UI
 * observes. Every method builds a CNet.CRequest, sets mCall to a Retrofit call whose parameters
 * are signed by HttpSignHelper, attaches a CNet.ConerCallBack and calls request(). Success data is
 * turned into typed beans by writing it back to JSON with fastjson and parsing that string. Errors
 * go to requestError, and the write calls also pass server messages to showToast. Equip and
 * unequip calls reload the owned list after success.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

/**
 * Most results have a LiveData property and a method with the same name, which Kotlin allows
 * because one is a property and the other a function; callers observe the property and call the
 * function.
 */
class DressViewModel : CustomViewModel() {
    val DriverList = MutableLiveData<MutableList<ShopBean.DriverListBean>?>()
    /**
     * Overrides a LiveData declared in CustomViewModel, so code holding the base type reads the
     * value that getUserAmount() fills here.
     */
    override val getUserAmount = MutableLiveData<UserAmountBean>()
    val HeadWearList = MutableLiveData<MutableList<ShopBean.HeadWearListBean>?>()

    /**
     * Fetches the driver catalogue with an empty signed parameter map; each success replaces
     * DriverList.value as a whole rather than appending to it.
     */
    fun DriverList() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .DriverList(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(
            object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    // The callback's data is untyped, so it is serialized to a JSON string and
                    // parsed again as a list of DriverListBean.
                    DriverList.value = JSON.parseArray(
                        JSON.toJSONString(data),
                        ShopBean.DriverListBean::class.java
                    )
                }
            }
        ).request()
    }

    /**
     * Uses BaseRequestInterface rather than DressRequest for this call; the parsed UserAmountBean
     * replaces getUserAmount.value.
     */
    override fun getUserAmount() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(BaseRequestInterface::class.java)
            .getUserAmount(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(
            object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getUserAmount.value =
                        JSON.parseObject(JSON.toJSONString(data), UserAmountBean::class.java)
                }
            }
        ).request()
    }

    /**
     * Same flow as DriverList, but the result is parsed into HeadWearListBean items.
     */
    fun HeadWearList() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .HeadWearList(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(
            object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    HeadWearList.value = JSON.parseArray(
                        JSON.toJSONString(data),
                        ShopBean.HeadWearListBean::class.java
                    )
                }
            }
        ).request()
    }

    /**
     * Holds the parsed result of the latest successful purchase.
     */
    val buyGoods = MutableLiveData<ShopBean.BuyGoodsBean?>()
    fun buyGoods(
        type: Int,
        order_type: Int,
        number: Int,
        goods_id: String,
        price: String,
        give_user_id: String
    ) {
        // HashMap<String, Any> lets Int and String values share one map, and all six entries are
        // signed together by buildSecretHttpParams.
        val map = HashMap<String, Any>()
        map.put("type", type)//	1为座驾，2为守护，3为头像框
        map.put("order_type", order_type)//	1购买，2续费
        map.put("number", number)//	数字（订单月数）
        map.put("goods_id", goods_id)//	商品ID
        // price is sent as the String the caller gives; it is not parsed or checked here.
        map.put("price", price)
        map["give_user_id"] = give_user_id
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .buyGoods(
                HttpSignHelper().buildSecretHttpParams(map)
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    buyGoods.value = JSON.parseObject(
                        JSON.toJSONString(data),
                        ShopBean.BuyGoodsBean::class.java
                    )
                }

                // super.onMessage runs first so the base handling still happens, then the message
                // text is posted to showToast.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    /**
     * Only ever set to 0, so observers should treat each emission as a signal that the cancel
     * succeeded, not as data.
     */
    val CancelDress = MutableLiveData<Int>()
    /**
     * Only id is sent to the server; type and user_id are used only to reload getDressUpList2
     * after success.
     */
    fun CancelDress(id: String, type: Int, user_id: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .CancelDress(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    // Reloads the owned headwear list so its status values match the server after
                    // the cancel.
                    getDressUpList2(type, user_id)
                    CancelDress.value = 0
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    val useDress = MutableLiveData<String>()
    /**
     * headWearPath is not sent; on success it is copied into useDress so observers learn which
     * picture was equipped.
     */
    fun useDress(headWearPath: String, id: String, type: Int, user_id: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .useDress(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getDressUpList2(type, user_id)
                    useDress.value = headWearPath
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    /**
     * Equips a driver and has no result LiveData of its own, so observers see the change only
     * through the getDressUpList reload, not the headwear list.
     */
    fun useDriver(id: String, type: Int, user_id: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .useDriver(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getDressUpList(type, user_id)
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    /**
     * Works like useDriver but for removal: only id is sent, and success shows up as a
     * getDressUpList reload.
     */
    fun CancelDriver(id: String, type: Int, user_id: String) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .CancelDriver(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getDressUpList(type, user_id)
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    /**
     * Owned items as BagBean, the type DriverAdapter displays; filled by getDressUpList and by the
     * reloads after useDriver and CancelDriver.
     */
    val getDressUpList = MutableLiveData<MutableList<BagBean>?>()
    /**
     * Sends type and user_id as signed parameters; each success replaces the whole list.
     */
    fun getDressUpList(type: Int, user_id: String) {
        val map = HashMap<String, Any>()
        map.put("type", type)
        map["user_id"] = user_id
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .getDressUpList(
                HttpSignHelper().buildSecretHttpParams(map)
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getDressUpList.value = JSON.parseArray(
                        JSON.toJSONString(data),
                        BagBean::class.java
                    )
                }
            }).request()
    }

    /**
     * Owned items as HeadWearBean, the type HeadwearAdapter displays; reloaded after useDress and
     * CancelDress.
     */
    val getDressUpList2 = MutableLiveData<MutableList<HeadWearBean>?>()
    /**
     * Same request shape as getDressUpList, but it calls the getDressUpList2 endpoint and parses
     * the result into HeadWearBean.
     */
    fun getDressUpList2(type: Int, user_id: String) {
        val map = HashMap<String, Any>()
        map.put("type", type)//	1为座驾，2为守护，3为头像框
        map["user_id"] = user_id
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(DressRequest::class.java)
            .getDressUpList2(
                HttpSignHelper().buildSecretHttpParams(map)
            )
        request.addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onSuccess(data: Any?) {
                    getDressUpList2.value = JSON.parseArray(
                        JSON.toJSONString(data),
                        HeadWearBean::class.java
                    )
                }
            }).request()
    }

}
