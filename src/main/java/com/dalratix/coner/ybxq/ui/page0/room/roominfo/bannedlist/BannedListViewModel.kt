/*
 * Loads and edits a room's banned and forbid lists, plus the user's own blacklist, by sending
 * signed form requests and publishing the results through LiveData. Every method takes the same
 * path: build a CNet.CRequest, set its mCall from a Retrofit proxy of BannedListRequest with
 * parameters passed through HttpSignHelper, attach a callback, then call request(). Success writes
 * to the LiveData field named after the method. Failure from any of the six calls goes to the
 * shared requestError inherited from BaseViewModel, so one observer handles errors for all of
 * them.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackListBean
import com.dalratix.coner.ybxq.util.HttpSignHelper

class BannedListViewModel : BaseViewModel() {
    /**
     * Each successful load replaces the whole list, so observers redraw rather than append.
     */
    val roomBannedList :MutableLiveData<MutableList<BannedBean>> = MutableLiveData()
    fun roomBannedList(id:String){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).roomBannedList(HttpSignHelper().buildSecretHttpParams(
            mapOf("id" to id))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    // The untyped result is serialised back to a JSON string and reparsed with
                    // fastjson, which turns the generic payload into a typed BannedBean list; a
                    // JSON array of two objects becomes a two-element list.
                    roomBannedList.value = JSON.parseArray(JSON.toJSONString(result),BannedBean::class.java)
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * Filled the same way as roomBannedList but from the forbid endpoint, and it also uses
     * BannedBean for its entries.
     */
    val roomForbidList :MutableLiveData<MutableList<BannedBean>> = MutableLiveData()
    fun roomForbidList(id:String){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).roomForbidList(HttpSignHelper().buildSecretHttpParams(
            mapOf("id" to id))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    roomForbidList.value = JSON.parseArray(JSON.toJSONString(result),BannedBean::class.java)
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }

    val deleteRoomBanned :MutableLiveData<DeleteRoomBannedClass> = MutableLiveData()
    /**
     * Only id and user_id are sent. nickname and position travel through the callback so the
     * observer learns which row was removed, for example position 3 for the fourth item.
     */
    fun deleteRoomBanned(id:String,user_id:String,nickname:String,position:Int){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).deleteRoomBanned(HttpSignHelper().buildSecretHttpParams(
            mapOf("id" to id,"user_id" to user_id))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    // The server result is ignored here; a successful response alone triggers the
                    // update.
                    deleteRoomBanned.value = DeleteRoomBannedClass(position,nickname)
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }

    val deleteRoomForbid :MutableLiveData<DeleteRoomBannedClass> = MutableLiveData()
    /**
     * Works like deleteRoomBanned against the forbid endpoint, and publishes the same
     * DeleteRoomBannedClass shape to its own LiveData.
     */
    fun deleteRoomForbid(id:String,user_id:String,nickname:String,position:Int){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).deleteRoomForbid(HttpSignHelper().buildSecretHttpParams(
            mapOf("id" to id,"user_id" to user_id))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    deleteRoomForbid.value = DeleteRoomBannedClass(position,nickname)
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }

    val userBlackList :MutableLiveData<MutableList<BlackListBean>> = MutableLiveData()
    /**
     * p is sent as the page number. Each response replaces the list rather than adding to earlier
     * pages, so a paging caller has to merge results itself.
     */
    fun userBlackList(p:Int){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).userBlackList(HttpSignHelper().buildSecretHttpParams(
            mapOf("page" to p))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    userBlackList.value = JSON.parseArray(JSON.toJSONString(result),BlackListBean::class.java)
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }
    val addBlackUser :MutableLiveData<Int> = MutableLiveData()
    /**
     * black_id and type go to the server, while position comes back through addBlackUser only on
     * success, so the caller can update that row.
     */
    fun addBlackUser(black_id:String,type:Int,position:Int){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(BannedListRequest::class.java).addBlackUser(HttpSignHelper().buildSecretHttpParams(
            mapOf("black_id" to black_id,"type" to type))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onSuccess(result: Any?) {
                    addBlackUser.value = position
                }

                override fun onError(apiException: Throwable?) {// 接口网络请求错误时的返回方法（例如 403、500、404 等）
                    requestError.value = apiException
                }
            })
            .request()
    }

    /**
     * Pairs the list position with the nickname, so a delete observer gets both the row to drop
     * and the user who was removed.
     */
    data class DeleteRoomBannedClass(var position:Int,var nickname:String)
}
