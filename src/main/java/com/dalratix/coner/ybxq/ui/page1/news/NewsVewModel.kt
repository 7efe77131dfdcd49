/*
 * Loads the notice list, marks all notices read, and fetches paged friend, follow and fan lists,
 * publishing each result to its own MutableLiveData for observers. Two request styles are mixed:
 * CNet.CRequest with a ConerCallBack, whose onError bodies do nothing so the LiveData keeps its
 * last value, and coroutine launch blocks using the onSuccess and onMessage extensions. All
 * parameters go through HttpSignHelper().buildSecretHttpParams before the Retrofit call. Untyped
 * responses are turned into beans by writing them to a JSON string with fastjson and parsing that
 * string back.
 */
package com.dalratix.coner.ybxq.ui.page1.news

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onMessage
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment.UserFriendBean
import com.dalratix.coner.ybxq.ui.page2.focus.FocusBean
import com.dalratix.coner.ybxq.ui.page2.focus.FocusRequest
import com.dalratix.coner.ybxq.util.HttpSignHelper

class NewsVewModel : BaseViewModel() {
    var systemNews = MutableLiveData<NewsBean>()

    fun systemNewsList() {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(NewsRequest::class.java).userNews(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The serialize-then-parse round trip maps whatever shape t has onto NewsBean
                // fields.
                systemNews.value = JSON.parseObject(JSON.toJSONString(t), NewsBean::class.java)
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }

    val allRead = MutableLiveData<Int>()

    fun allRead() {
        launch {
            CNet.CSynchronizedRequest()
            CNet.retrofit.create(NewsRequest::class.java).allRead(HttpSignHelper().buildSecretHttpParams(mapOf()))
                .onSuccess {
                    // The 0 is only a completion signal; observers react to the emission, not the
                    // value.
                    allRead.use(0)
                }.onMessage {
                    // Shows the response's info message as a toast instead of updating allRead.
                    showToast.use(info)
                }
        }
    }


    /**
     * 用户好友列表
     */
    val userFriendList = MutableLiveData<UserFriendListClass>()
    /**
     * The page and keyword are sent in the signed map, and an empty keyword is still sent as a
     * parameter.
     */
    fun userFriendList(page:Int, keyword:String ="") {
        launch {
            val map = mutableMapOf<String, Any>("page" to page, "keyword" to keyword)
            CNet.CSynchronizedRequest()
            CNet.retrofit.create(NewsRequest::class.java).userFriendList(HttpSignHelper().buildSecretHttpParams(map))
                .onSuccess {
                    // Echoing keyword with the list lets an observer match a reply to its search,
                    // e.g. ignore a late "ab" result after "abc" was typed.
                    userFriendList.use(UserFriendListClass(keyword, JSON.parseArray(JSON.toJSONString(data), UserFriendBean::class.java)))
                }
        }
    }

    data class UserFriendListClass constructor(var keyword:String = "", var list:List<UserFriendBean>)

    val followList = MutableLiveData<FollowListClass>()
    fun followList(page:Int, keyword:String = "") {
        val map = mutableMapOf<String, Any>("page" to page, "keyword" to keyword)
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(FocusRequest::class.java).followList(HttpSignHelper().buildSecretHttpParams(map))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                followList.value = FollowListClass(keyword, JSON.parseArray(JSON.toJSONString(t), FocusBean::class.java))
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }
    /**
     * Shared by followList and fansList, since both parse their replies into FocusBean lists.
     */
    data class FollowListClass constructor(var keyword:String = "", var list:List<FocusBean>)

    val fansList = MutableLiveData<FollowListClass>()
    fun fansList(page:Int, keyword:String = "") {
        val map = mutableMapOf<String, Any>("page" to page, "keyword" to keyword)
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(FocusRequest::class.java).fansList(HttpSignHelper().buildSecretHttpParams(map))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                fansList.value = FollowListClass(keyword, JSON.parseArray(JSON.toJSONString(t), FocusBean::class.java))
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }
}
