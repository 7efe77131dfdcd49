/*
 * Fetches home-page data from the server and publishes each result into its own LiveData for the
 * UI to observe. Every request puts its parameters in a map and passes it through
 * HttpSignHelper().buildSecretHttpParams. The signed map goes to a HomeFragmentRequest proxy
 * created from CNet.retrofit. The older methods wrap that call in a CRequest with a ConerCallBack
 * and write results in onSuccess, while the last three run inside launch and publish through
 * onSuccess and use. Responses arrive untyped, so they are turned back into JSON text with
 * fastjson and parsed into bean classes; most error callbacks are empty, leaving the matching
 * LiveData at its previous value.
 */
package com.dalratix.coner.ybxq.ui.page0.home

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.bean.TypeRoomBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.CNet.ConerCallBack
import com.dalratix.coner.ybxq.net.CNet.CRequest
import com.dalratix.coner.ybxq.ui.page0.newhome.HomeRecommendBean
import com.dalratix.coner.ybxq.ui.page0.newhome.RecommendRoomBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class HomeFragmentViewModel : BaseViewModel() {
    val bannerList = MutableLiveData<List<BannerBean>>()
    var playRooms = MutableLiveData<List<GameHeaderBean>>()
    var randomRoom = MutableLiveData<GameBean>()
    var getHeadline = MutableLiveData<List<HeadlineBean>>()
    var roomTypeList = MutableLiveData<MutableList<RoomTypeBean>>()
    /**
     * Only ever set to true, and only on success; a failed password check leaves the value
     * unchanged, so observers cannot tell a rejection from no answer yet.
     */
    var checkPassRoomSuccess = MutableLiveData<Boolean>()
    /**
     * isFoundRoom and addUserRoom hold the raw response object without parsing, so observers must
     * handle whatever shape the server returns.
     */
    var isFoundRoom = MutableLiveData<Any>()
    var addUserRoom = MutableLiveData<Any>()
    val recommendRoom = MutableLiveData<List<RecommendRoomBean>>()
    val homeRecommend = MutableLiveData<List<HomeRecommendBean>>()
    val typeRoom = MutableLiveData<List<TypeRoomBean>>()

    /*轮播图*/
    fun indexCarousel(sign:String) {
        CRequest()
            .apply {
              // The caller's sign value travels as an ordinary entry named sign inside the map
              // that is then signed.
              mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).indexCarousel(HttpSignHelper().buildSecretHttpParams(mapOf("sign" to sign)))
            }.addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // Serializing and then parsing converts the generic structure in response into
                    // typed beans; a list of three objects becomes three BannerBean items.
                    bannerList.value = JSON.parseArray(JSON.toJSONString(response), BannerBean::class.java)
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }


    /*边玩边聊*/
    fun playWithRoom() {
        CRequest()
            .apply { mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).playWithRoom(HttpSignHelper().buildSecretHttpParams(emptyMap())) }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // Uses the same JSON round trip, here parsing into GameHeaderBean items.
                    playRooms.value = JSON.parseArray(JSON.toJSONString(response), GameHeaderBean::class.java)
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    /*校验密码房间*/
    fun checkPassRoom(id:String,password:String) {
        CRequest()
            .apply { mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).checkPassRoom(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id,"password" to password))) }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // Success is judged only by reaching onSuccess; the response body is not
                    // inspected.
                    checkPassRoomSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    /*随机匹配*/
    fun randomRoom(label_id:Int) {
        CRequest()
            .apply {
                mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).randomRoom(
                    HttpSignHelper().buildSecretHttpParams(
                        mapOf("label_id" to label_id)
                    )
                )
            }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // JSON.toJSONString(null) gives the text null, and parsing that yields a null
                    // bean, which the next check covers.
                    val bean = JSON.parseObject(JSON.toJSONString(response), GameBean::class.java)

                    // A null bean or one with an empty id means there is no room to join. A toast
                    // is shown and randomRoom is not updated, so observers only ever receive a
                    // bean with a non-empty id.
                    if (bean == null || bean.id.isNullOrEmpty()) {
                        ToastUtils.showLong("暂无可进入的房间")
                    } else {
                        randomRoom.value = bean
                    }
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    /*头条*/
    fun getHeadline(page:Int = 1) {
        CRequest()
            .apply {
                mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).getHeadline(
                    HttpSignHelper().buildSecretHttpParams(mapOf("page" to page))
                )
            }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    getHeadline.value = JSON.parseArray(JSON.toJSONString(response),HeadlineBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    // The only callback here that forwards its error, through requestError from
                    // BaseViewModel, so the screen can react to a failed headline load.
                    requestError.value = apiException
                }
            }).request()
    }

    /*房间类型*/
    fun roomTypeList() {
        CRequest()
            .apply {
                mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).roomTypeList(
                    HttpSignHelper().buildSecretHttpParams(mapOf())
                )
            }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // Parsed into a list assigned to a MutableList-typed LiveData.
                    roomTypeList.value = JSON.parseArray(JSON.toJSONString(response),RoomTypeBean::class.java)
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    //当聊就能找到合适的房间吗
    fun isFoundRoom_2() {
        CRequest()
            .apply {
                mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).isFoundRoom(
                    HttpSignHelper().buildSecretHttpParams(mapOf())
                )
            }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    // The response is stored unparsed.
                    isFoundRoom.value = response
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    //加入我的房间
    fun addUserRoom() {
        CRequest()
            .apply {
                mCall = CNet.retrofit.create(HomeFragmentRequest::class.java).addUserRoom(
                    HttpSignHelper().buildSecretHttpParams(mapOf())
                )
            }
            .addCallback(object : ConerCallBack() {
                override fun onSuccess(response: Any?) {
                    addUserRoom.value = response
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
    }

    //推荐房间
    fun recommendRoom() {
        launch {
            CNet.CSynchronizedRequest()
            CNet.retrofit.create(HomeFragmentRequest::class.java).recommendRoom(
                HttpSignHelper().buildSecretHttpParams(emptyMap())
            ).onSuccess {
                // Inside the onSuccess block, data is the response payload, parsed the same way as
                // in the callback-based methods.
                recommendRoom.use(JSON.parseArray(JSON.toJSONString(data), RecommendRoomBean::class.java))
            }
        }
    }

    //首页推荐，只保留有房间的分类
    fun homeRecommend() {
        launch {
            CNet.CSynchronizedRequest()
            CNet.retrofit.create(HomeFragmentRequest::class.java).homeRecommend(
                HttpSignHelper().buildSecretHttpParams(emptyMap())
            ).onSuccess {
                homeRecommend.use(
                    JSON.parseArray(JSON.toJSONString(data), HomeRecommendBean::class.java)
                        .filter { it.room_data.size > 0 }
                        .toMutableList()
                )
            }
        }
    }

    //按类型获取房间
    fun typeRoom(type_id:String, page:Int) {
        launch {
            CNet.CSynchronizedRequest()
            CNet.retrofit.create(HomeFragmentRequest::class.java).typeRoom(
                HttpSignHelper().buildSecretHttpParams(mapOf("type_id" to type_id, "page" to page))
            ).onSuccess {
                typeRoom.use(JSON.parseArray(JSON.toJSONString(data), TypeRoomBean::class.java))
            }
        }
    }
}
