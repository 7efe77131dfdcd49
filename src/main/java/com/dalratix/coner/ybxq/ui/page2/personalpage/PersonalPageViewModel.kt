/*
 * Wraps the personal-page network calls and publishes each result through its own LiveData for the
 * page to observe. Every method builds a parameter map, signs it with HttpSignHelper, and puts the
 * call from a PersonalPageRequest proxy on a new CNet.CRequest. It then attaches a ConerCallBack
 * whose onSuccess turns the untyped response into a bean by serializing it back to JSON and
 * parsing it with fastjson. Every onError writes to the shared requestError LiveData from
 * CustomViewModel, so observers can tell requests apart only by which success LiveData fires. The
 * callbacks assign value directly, which LiveData allows only on the main thread.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.telvitia.developer.utils.utilcode.StringUtils
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.main.FollowBean
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class PersonalPageViewModel : CustomViewModel() {
    /**
     * Each LiveData is created lazily on first access and shares its name with the method that
     * fills it. getEMChatUserInfo and getEMChatUserInfos differ only in the endpoint they call, so
     * a screen can observe the two results separately.
     */
    val getEMChatUserInfo by lazy { MutableLiveData<LeftMenuBean>() }
    val getEMChatUserInfos by lazy { MutableLiveData<LeftMenuBean>() }
    val getUserInfo by lazy { MutableLiveData<LeftMenuBean>() }
    val getUserPhoto by lazy { MutableLiveData<MutableList<LeftMenuBean.UserPhotoBean>>() }
    val giftWall by lazy { MutableLiveData<List<MyGiftBean>>() }
    val addBlackUser by lazy { MutableLiveData<Int>() }
    val setFollow by lazy { MutableLiveData<Int>() }
    val cancelFollow by lazy { MutableLiveData<Int>() }
    val getFollow by lazy { MutableLiveData<FollowBean>() }
    val getDressUpList by lazy { MutableLiveData<List<BagBean>>() }

    val followRoomUser by lazy { MutableLiveData<Int>() }
    val getUserInRoom by lazy { MutableLiveData<String>() }

    /**
     * The token is always sent, even when empty. Each of the other three identifiers is added only
     * when non-empty, so callers pass an empty string for any identifier they do not have.
     */
    fun getEMChatUserInfo(token: String, user_id: String, user_code: String, emchat_username: String) {
        val map = HashMap<String, String>()
        map.put("token", token)
        if (!user_id.isNullOrEmpty()) map.put("user_id", user_id)
        if (!user_code.isNullOrEmpty()) map.put("user_code", user_code)
        if (!emchat_username.isNullOrEmpty()) map.put("emchat_username", emchat_username)
        CNet.CRequest().apply {
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The response arrives as an untyped object. Round-tripping it through a JSON
                    // string lets fastjson map it onto LeftMenuBean fields by name.
                    getEMChatUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * Uses the same parameter rules as getEMChatUserInfo, but calls the getLeftUserInfos endpoint
     * and publishes to getEMChatUserInfos.
     */
    fun getEMChatUserInfos(token: String, user_id: String, user_code: String, emchat_username: String) {
        val map = HashMap<String, String>()
        map.put("token", token)
        if (!user_id.isNullOrEmpty()) map.put("user_id", user_id)
        if (!user_code.isNullOrEmpty()) map.put("user_code", user_code)
        if (!emchat_username.isNullOrEmpty()) map.put("emchat_username", emchat_username)
        CNet.CRequest().apply {
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getLeftUserInfos(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getEMChatUserInfos.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(user_code: String) {
        CNet.CRequest().apply {
            val map = mapOf("user_code" to user_code)
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getUserInfo(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 获取用户相册
     */
    fun getUserPhoto(token: String, user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf(
                "token" to token,
                "user_id" to user_id
            )
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            // Reuses the getLeftUserInfo endpoint and keeps only its "user_photo" field, which is
            // parsed as a JSON array string of photo entries.
            mCall = request.getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // fastjson's getString returns null when the field is absent. With a null or
                    // empty value the LiveData is left untouched, so observers keep any earlier
                    // photo list and receive no update.
                    val userPhoto = JSON.parseObject(JSON.toJSONString(t)).getString("user_photo")
                    if (!StringUtils.isEmpty(userPhoto)) {
                        getUserPhoto.value = JSON.parseArray(userPhoto, LeftMenuBean.UserPhotoBean::class.java)
                    }
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 获取礼物墙
     */
    fun giftWall(user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf("user_id" to user_id)
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.giftWall(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Expects the response to be a JSON array, with each element becoming a
                    // MyGiftBean.
                    giftWall.value = JSON.parseArray(JSON.toJSONString(t), MyGiftBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 拉黑用户，成功后回传 type
     */
    fun addBlackUser(black_id: String, type: Int) {
        CNet.CRequest().apply {
            // The map mixes a String value and an Int value, so its type is Map<String, Any>.
            val map = mapOf(
                "black_id" to black_id,
                "type" to type
            )
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.addBlackUser(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Echoes the type passed in rather than anything from the response, so the
                    // observer can tell which of its own requests succeeded.
                    addBlackUser.value = type
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 关注用户
     */
    fun setFollow(follow_user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf("follow_user_id" to follow_user_id)
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.setFollow(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Only a success signal: the value is always 0 and the response body is
                    // ignored.
                    setFollow.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 取消关注用户
     */
    fun cancelFollow(follow_user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf("follow_user_id" to follow_user_id)
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.cancelFollow(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Posts 0 like setFollow. Because follow and unfollow have separate LiveData,
                    // an observer knows which of the two finished.
                    cancelFollow.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 用户关注列表
     */
    fun getFollow() {
        CNet.CRequest().apply {
            // Sends no parameters of its own, but the empty map is still signed like every other
            // request here.
            val map = mapOf<String, String>()
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getFollow(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getFollow.value = JSON.parseObject(JSON.toJSONString(t), FollowBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 获取装扮
     */
    fun getDressUpList(type: Int, user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf(
                "type" to type,
                "user_id" to user_id
            )
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getDressUpList(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // If the response does not parse as a JSON array of BagBean, the JSONException
                    // is dropped. getDressUpList then keeps its old value and requestError is not
                    // set.
                    try {
                        getDressUpList.value = JSON.parseArray(JSON.toJSONString(t), BagBean::class.java)
                    } catch (e: JSONException) {
                    }
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 跟随房间用户
     */
    fun followRoomUser(user_id: String, type: Int) {
        CNet.CRequest().apply {
            val map = mapOf(
                "user_id" to user_id,
                "type" to type
            )
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.followRoomUser(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // Posts 0 on success without reading the response body.
                    followRoomUser.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                // After the base handling, the message text is shown through showToast whatever
                // its status.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            })
        }.request()
    }

    /**
     * 获取用户所在的房间
     */
    fun getUserInRoom(user_id: String) {
        CNet.CRequest().apply {
            val map = mapOf("user_id" to user_id)
            val request = CNet.retrofit.create(PersonalPageRequest::class.java)
            mCall = request.getUserInRoom(HttpSignHelper().buildSecretHttpParams(map))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    try {
                        // Publishes only the "room_id" field; if it is absent, fastjson yields
                        // null and null is posted. Any exception during parsing is printed and
                        // nothing is posted.
                        getUserInRoom.value = JSON.parseObject(JSON.toJSONString(t)).getString("room_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Unlike followRoomUser, only messages with status 99 reach showToast. All
                    // others go only through the base handler.
                    if (status == 99) showToast.value = msg
                }
            })
        }.request()
    }
}
