/*
 * Sends signed requests for feed actions: listing posts, detail, comments, liking, following,
 * shielding, deleting, commenting, posting and topics. Each result goes into its own
 * MutableLiveData for the UI to observe. Every method builds a parameter map, passes it through
 * HttpSignHelper().buildSecretHttpParams and creates a Retrofit interface from CNet.retrofit. Some
 * methods run inside launch, calling CNet.CSynchronizedRequest() before the service call and
 * reading the result with onSuccess/onMessage. The others build a CNet.CRequest, set mCall, attach
 * a ConerCallBack and only then call request().
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onMessage
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageRequest
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.CommentBean
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release.TopicBean

/**
 * Extends CustomViewModel, which supplies launch and the showToast LiveData used below.
 */
class DynamicViewModel : CustomViewModel() {
    val getList = MutableLiveData<List<DynamicListBean>>()
    val dynamicDetail = MutableLiveData<DynamicDetailBean>()
    val commentList = MutableLiveData<CommentBean>()
    /**
     * Carries the list position given to delComment, not a server value, so the UI knows which row
     * to remove.
     */
    val delComment = MutableLiveData<Int>()
    /**
     * Holds the server's "liked" integer from the like toggle; 0 when the key is missing, since
     * getIntValue falls back to 0.
     */
    val likeOrCancel = MutableLiveData<Int>()
    val followUser = MutableLiveData<Int>()
    /**
     * Like del, dynamicComment and realse, this is posted only the constant 0 on success. The
     * emission itself is the signal.
     */
    val shieldMood = MutableLiveData<Int>()
    val del = MutableLiveData<Int>()
    val dynamicComment = MutableLiveData<Int>()
    val realse = MutableLiveData<Int>()
    val getTopic = MutableLiveData<List<TopicBean>>()

    /**
     * The defaults ("" and 0) mean "no filter". Only non-default values are added to the request.
     */
    fun getList(type: Int, page: Int,
                user_id: String = "",
                topic_id: Int = 0,
                topice_content: String = "") {
        launch {
            val map = mutableMapOf<String,Any>()
            map["type"] = type
            map["page"] = page
            if (user_id.isNotEmpty()) map["user_id"] = user_id
            // A topic_id of 0 is treated as absent. For example, getList(1, 2) sends only type=1
            // and page=2.
            if (topic_id!=0) map["topic_id"] = topic_id
            if (topice_content.isNotEmpty()) map["topice_content"] = topice_content
            CNet.CSynchronizedRequest()
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.getList(params)
                .onSuccess {
                    // Turns the untyped data payload into typed beans by serialising it back to a
                    // JSON string and parsing that as a DynamicListBean list.
                    getList.use(JSON.parseArray(JSON.toJSONString(data), DynamicListBean::class.java))
                }
        }
    }

    fun dynamicDetail(id: String) {
        launch {
            CNet.CSynchronizedRequest()
            val map = mapOf(
                "id" to id
            )
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.dynamicDetail(params)
                .onSuccess {
                    dynamicDetail.use(JSON.parseObject(JSON.toJSONString(data), DynamicDetailBean::class.java))
                }
        }
    }

    fun commentList(id: String, page: Int) {
        launch {
            CNet.CSynchronizedRequest()
            val map = mapOf(
                "id" to id,
                "page" to page
            )
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.commentList(params)
                .onSuccess {
                    commentList.use(JSON.parseObject(JSON.toJSONString(data), CommentBean::class.java))
                }
        }
    }

    /**
     * Only comment_id goes to the server. The position is echoed back through delComment on
     * success.
     */
    fun delComment(position: Int,comment_id: String) {
        launch {
            CNet.CSynchronizedRequest()
            val map = mapOf(
                "comment_id" to comment_id
            )
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.delComment(params)
                .onSuccess {
                    delComment.use(position)
                }.onMessage {
                    // A message result goes to the shared showToast LiveData instead of the
                    // delComment LiveData.
                    showToast.use(info)
                }
        }
    }

    /**
     * Callback style: the call is stored in mCall before addCallback, and nothing is sent until
     * request() runs.
     */
    fun likeOrCancel(id: String) {
        val request = CNet.CRequest()
        val map = mapOf(
            "id" to id
        )
        val service = CNet.retrofit.create(DynamicInterface::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.likeOrCancel(params)
        request.addCallback(object :CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    // The callback's value t is re-serialised and read as a JSON object to pull
                    // out the "liked" field.
                    likeOrCancel.use(JSON.parseObject(JSON.toJSONString(t)).getIntValue("liked"))
                }
            })
            .request()
    }

    fun followUser(user_id: String,type: Int) {
        val request = CNet.CRequest()
        val map = mapOf(
            "user_id" to user_id,
            "type" to type
        )
        // Following lives on PersonalPageRequest, not DynamicInterface; type is passed through
        // unchanged to followRoomUser.
        val service = CNet.retrofit.create(PersonalPageRequest::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.followRoomUser(params)
        request.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    // Reads "followed" the same way as "liked", so a missing key also yields 0.
                    followUser.use(JSON.parseObject(JSON.toJSONString(t)).getIntValue("followed"))
                }
            })
            .request()
    }

    fun shieldMood(id: String) {
        val request = CNet.CRequest()
        val map = mapOf(
            "id" to id
        )
        val service = CNet.retrofit.create(DynamicInterface::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.shieldOrCancel(params)
        request.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    shieldMood.use(0)
                }

                // Keeps the base onMessage handling by calling super, then shows the server text
                // directly with ToastUtils rather than through showToast.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    ToastUtils.showShort(msg)
                }
            })
            .request()
    }

    fun del(id: String) {
        val request = CNet.CRequest()
        val map = mapOf(
            "id" to id
        )
        val service = CNet.retrofit.create(DynamicInterface::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.del(params)
        request.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    del.use(0)
                }

                // Same message handling as shieldMood: the base behaviour runs first, then a short
                // toast.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    ToastUtils.showShort(msg)
                }
            })
            .request()
    }

    /**
     * A type of -1 and a null or empty reply_user or comment_id are left out. Replies and plain
     * comments can therefore share this method.
     */
    fun dynamicComment(id: String,comment: String,type: Int,reply_user: String?,comment_id: String?) {
        // Every value is stored as a String, so type is converted with toString() before it goes
        // in.
        val map = mutableMapOf<String,String>()
        map["id"] = id
        map["comment"] = comment
        // For example, dynamicComment("5", "hi", -1, null, null) sends only id and comment.
        if (type != -1) map["type"] = type.toString()
        if (!reply_user.isNullOrEmpty()) map["reply_user"] = reply_user
        if (!comment_id.isNullOrEmpty()) map["comment_id"] = comment_id
        launch {
            CNet.CSynchronizedRequest()
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.comment(params)
                .onSuccess {
                    dynamicComment.use(0)
                }
        }
    }

    fun realse(content: String,source_id: String = "",topic: Int = -1,area_id: Int = -1) {
        launch {
            val map = mutableMapOf<String,String>()
            map["content"] = content
            // source_id is always included, even when it is the empty default. The later check
            // writes the same value again.
            map["source_id"] = source_id
            // area_id and topic use -1 to mean "not given" and are sent as strings only when set.
            if (area_id != -1) map["area_id"] = area_id.toString()
            if (source_id.isNotEmpty()) map["source_id"] = source_id
            if (topic != -1) map["topic"] = topic.toString()
            CNet.CSynchronizedRequest()
            val service = CNet.retrofit.create(DynamicInterface::class.java)
            val params = HttpSignHelper().buildSecretHttpParams(map)
            service.realse(params)
                .onSuccess {
                    realse.use(0)
                }.onMessage {
                    // As in delComment, a message result is routed to showToast instead of realse.
                    showToast.use(info)
                }
        }
    }

    fun getTopic(type: Int) {
        val request = CNet.CRequest()
        val map = mapOf(
            "type" to type
        )
        val service = CNet.retrofit.create(DynamicInterface::class.java)
        val params = HttpSignHelper().buildSecretHttpParams(map)
        // Topics use the callback style. The result reaches getTopic only through onSuccess, and
        // no onMessage override is given.
        request.mCall = service.getTopicList(params)
        request.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    // Re-serialises t and parses it as an array of TopicBean before posting it to
                    // getTopic.
                    getTopic.use(JSON.parseArray(JSON.toJSONString(t), TopicBean::class.java))
                }
            })
            .request()
    }
}
