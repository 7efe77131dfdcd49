/*
 * Sends profile edits and fetches the user-centre profile, reporting results through LiveData.
 * Both requests build a map, pass it through HttpSignHelper().buildSecretHttpParams and send it
 * with a CNet.CRequest whose Retrofit call is set before the callback is added and request()
 * fires. Success on a save sets perfectionUserData; success on a fetch sets getUserCenterInfo.
 * Errors go to requestError, and server messages from a save go to showToast.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.main.UserBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class EditInfoViewModel :BaseViewModel() {

    /**
     * Set to 0 when a save succeeds; the number carries no other meaning here.
     */
    val perfectionUserData = MutableLiveData<Int>()
    val getUserCenterInfo = MutableLiveData<UserBean>()


    /*
    * 完善用户资料
     */
    fun perfectionUserData(nickname:String?, signature:String?, birthday:String?, head_picture:String?
    , age:String?, constellation:String?, hobby:String?, photo:String?, del_photo:String?, sex:Int){
        // Text fields are added only when they are neither null nor empty. For example, nickname
        // "Ann" with every other text field null and sex 1 sends just nickname=Ann and sex=1.
        var map = mutableMapOf<String,Any>()
        if(!nickname.isNullOrEmpty()){
            map.put("nickname", nickname)
        }
        if(!signature.isNullOrEmpty()){
            map.put("signature", signature)
        }
        if(!birthday.isNullOrEmpty()){
            map.put("birthday", birthday)
        }
        if(!head_picture.isNullOrEmpty()){
            map.put("head_picture", head_picture)
        }
        if(!age.isNullOrEmpty()){
            map.put("age", age)
        }
        if(!constellation.isNullOrEmpty()){
        }
        if(!hobby.isNullOrEmpty()){
            map.put("hobby", hobby)
        }
        // photo and del_photo are checked only for null, so an empty string is still sent as a
        // field.
        if(null!=photo){
            map.put("user_photo", photo)
        }
        if(null!=del_photo){
            map.put("del_photo", del_photo)
        }
        // sex goes into every request, even when nothing else changed.
        map.put("sex", sex)
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(EditInfoRequest::class.java).perfectionUserData(HttpSignHelper().buildSecretHttpParams(map))
            }.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    perfectionUserData.value = 0
                }
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
                override fun onMessage(status: Int, msg: String) {
                    // Keeps the base handling and also passes the server message to showToast for
                    // display.
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            }).request()
    }

    /*
         * 获取用户个人中心信息
          */
    fun getUserCenterInfo(){
        CNet.CRequest()
            .apply {
                // No fields of its own, but the empty map still goes through the same parameter
                // builder as every other request.
                var map = mapOf<String,Any>()
                mCall = CNet.retrofit.create(EditInfoRequest::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(map))
            }.addCallback(object : CNet.ConerCallBack(){
                override fun onSuccess(t: Any?) {
                    // Writing t out to JSON and parsing it back turns the untyped response body
                    // into a UserBean.
                    getUserCenterInfo.value = JSON.parseObject(JSON.toJSONString(t),UserBean::class.java)
                }
                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            }).request()
    }

}
