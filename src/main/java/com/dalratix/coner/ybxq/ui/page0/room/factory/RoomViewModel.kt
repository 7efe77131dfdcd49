/*
 * Runs room screens by sending signed form requests to the room endpoints and publishing each
 * outcome through a MutableLiveData named after the call. Most methods build a parameter map, sign
 * it with HttpSignHelper().buildSecretHttpParams, put the resulting Call into a fresh
 * CNet.CRequest, attach a ConerCallBack and start it with request(). On success the untyped
 * payload becomes a bean through a fastjson round trip: it is serialised to a string and parsed as
 * the target class. Where the payload is not needed, the method's own arguments are echoed back in
 * a small data class instead. collectRoom is shared by collectRoom and collectRoomSync, and the
 * pick-up toasts by pickUpGift and grabRedpack. wishPoolType is the one plain field that links
 * methods: getWishPool records it and houseStarPoolStar reuses it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.main.FollowBean
import com.dalratix.coner.ybxq.ui.page0.home.BannerBean.RoomInfoBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.ExploreGiftBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarRequest
import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean
import com.dalratix.coner.ybxq.ui.page0.room.util.UserForbid
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.telvitia.developer.utils.utilcode.use
import com.telvitia.developer.vm.onMessage
import com.telvitia.developer.vm.onSuccess
import com.dalratix.coner.ybxq.ui.page2.collectroom.CollectRoomRequest

class RoomViewModel : CustomViewModel() {
    /**
     * Every LiveData in this class is written with .value, which LiveData only allows on the main
     * thread. Here the payload is parsed as a RoomInfoBean.
     */
    var roomInfo: MutableLiveData<RoomInfoBean> = MutableLiveData()
    fun roomInfo(id: String) {
        // A fresh CRequest is built per call, so two calls made back to back each keep their own
        // request and callback.
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .roomInfo(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    roomInfo.value = JSON.parseObject(JSON.toJSONString(t), RoomInfoBean::class.java)
                }

                // onError is empty, so a failed load leaves roomInfo holding whatever it last
                // held.
                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    val getWishPool: MutableLiveData<List<StarBean>> = MutableLiveData()
    /**
     * type selects the pool and indexP the page. The posted list holds only that page, and it
     * replaces the LiveData's previous value.
     */
    fun getWishPool(type: Int, indexP: Int) {
        // Recorded before the request is sent, so houseStarPoolStar reloads this type even when
        // this load fails.
        wishPoolType = type
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(StarRequest::class.java)
                .getWishPool(HttpSignHelper().buildSecretHttpParams(mapOf("type" to type, "page" to indexP)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getWishPool.value = JSON.parseArray(JSON.toJSONString(t), StarBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var userRoomInfo: MutableLiveData<RoomDetailBean> = MutableLiveData()
    /**
     * This is the only call here with an error LiveData of its own. It is only ever set to true,
     * never reset, in this class.
     */
    var userRoomInfoError: MutableLiveData<Boolean> = MutableLiveData()
    fun userRoomInfo(id: String, password: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .userRoomInfo(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to password)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    userRoomInfo.value = JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    userRoomInfoError.value = true
                }
            }).request()
        }
    }

    /**
     * Same request as userRoomInfo, but it posts to its own LiveData and ignores errors, so
     * observers of userRoomInfo and userRoomInfoError are not notified by it.
     */
    var getLabelName: MutableLiveData<RoomDetailBean> = MutableLiveData()
    fun getLabelName(id: String, password: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .getLabelName(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to password)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getLabelName.value = JSON.parseObject(JSON.toJSONString(t), RoomDetailBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    /**
     * Only a success flag is posted; the password itself is not echoed back.
     */
    var setRoomPasswordSuccess: MutableLiveData<Boolean> = MutableLiveData()
    fun setRoomPassword(id: String, password: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .setRoomPassword(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to password)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    setRoomPasswordSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var quitRoomSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * With needBack false the server still gets the quit, but quitRoomSuccess is left untouched.
     * For example, quitRoom("8", false) posts nothing.
     */
    fun quitRoom(id: String, needBack: Boolean = true) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .quitRoom(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    if (needBack)
                        quitRoomSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    /**
     * Posts the requested pit_number, not anything from the answer. For example, applyWheat(id, 3)
     * posts 3 on success, so observers learn which seat was taken.
     */
    var applyWheat: MutableLiveData<Int> = MutableLiveData()
    fun applyWheat(id: String, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .applyWheat(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "pit_number" to pit_number)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    applyWheat.value = pit_number
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var applyWheat1: MutableLiveData<applyWheat1Class> = MutableLiveData()

    /**
     * Holds the seat and the nickname of the user that applyWheat1 placed there.
     */
    data class applyWheat1Class(var pit_number: Int, var nickname: String)

    /**
     * Sends type 1 and the target user_id. nickname is not sent; it only travels back in
     * applyWheat1Class.
     */
    fun applyWheat1(id: String, pit_number: Int, user_id: String, nickname: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).applyWheat1(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id,
                        "pit_number" to pit_number,
                        "type" to 1,
                        "user_id" to user_id
                    )
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    applyWheat1.value = applyWheat1Class(pit_number, nickname)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var applyWheat2: MutableLiveData<Int> = MutableLiveData()
    /**
     * The type 2 variant, keyed by pit_room_id. Only pit_number is posted back.
     */
    fun applyWheat2(id: String, pit_number: Int, pit_room_id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).applyWheat2(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id,
                        "pit_number" to pit_number,
                        "type" to 2,
                        "pit_room_id" to pit_room_id
                    )
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    applyWheat2.value = pit_number
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var downWheat: MutableLiveData<Int> = MutableLiveData()
    /**
     * Only id reaches the server. pit_number is echoed into downWheat so observers know which seat
     * was left.
     */
    fun downWheat(id: String, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .downWheat(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    downWheat.value = pit_number
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var setRoomBanned: MutableLiveData<setRoomBannedClass> = MutableLiveData()

    data class setRoomBannedClass(var user_id: String, var nickname: String)

    /**
     * type is sent but not echoed, and nickname is not sent at all. setRoomBannedClass carries
     * user_id and nickname to the observer.
     */
    fun setRoomBanned(id: String, user_id: String, nickname: String, type: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .setRoomBanned(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "user_id" to user_id, "type" to type)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    setRoomBanned.value = setRoomBannedClass(user_id, nickname)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var deleteRoomBanned: MutableLiveData<deleteRoomBannedClass> = MutableLiveData()

    data class deleteRoomBannedClass(var user_id: String, var nickname: String)

    /**
     * Mirrors setRoomBanned without a type. It echoes the same user_id and nickname pair into
     * deleteRoomBannedClass.
     */
    fun deleteRoomBanned(id: String, user_id: String, nickname: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .deleteRoomBanned(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "user_id" to user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    deleteRoomBanned.value = deleteRoomBannedClass(user_id, nickname)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var switchVoiceSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * type is sent, but only a success flag comes back, so the observer must track which voice
     * state it asked for.
     */
    fun switchVoice(id: String, type: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .switchVoice(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "type" to type)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    switchVoiceSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var roomUerInfo: MutableLiveData<roomUerInfoClass> = MutableLiveData()

    /**
     * Wraps the parsed bean with the user_id that was queried. Serialising it also needs
     * RoomUserInfoBean to be serializable. group, is_house_admin and groupId read through to the
     * wrapped bean on each access.
     */
    data class roomUerInfoClass(var roomUerInfo: RoomUserInfoBean, var user_id: String) : java.io.Serializable {
        val group get() = roomUerInfo.group
        val is_house_admin get() = roomUerInfo.is_house_admin
        val groupId get() = roomUerInfo.groupId
    }

    /**
     * The requested user_id is stored beside the parsed bean, so the observer knows which user the
     * card belongs to.
     */
    fun roomUerInfo(id: String, user_id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .roomUerInfo(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "user_id" to user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    roomUerInfo.value = roomUerInfoClass(JSON.parseObject(JSON.toJSONString(t), RoomUserInfoBean::class.java), user_id)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var followRoomUser: MutableLiveData<String> = MutableLiveData()

    /**
     * type is sent, but only user_id is posted, so the value alone does not say whether this
     * followed or unfollowed.
     */
    fun followRoomUser(user_id: String, type: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .followRoomUser(HttpSignHelper().buildSecretHttpParams(mapOf("user_id" to user_id, "type" to type)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    followRoomUser.value = user_id
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var shutup: MutableLiveData<shutupClass> = MutableLiveData()

    /**
     * Echoes type, user_id and seat, so the observer can update that seat's mute state without
     * another fetch.
     */
    data class shutupClass(var type: Int, var user_id: String, var pitNumber: Int)

    fun shutup(id: String, user_id: String, type: Int, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).shutup(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id,
                        "user_id" to user_id,
                        "type" to type,
                        "pit_number" to pit_number
                    )
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    shutup.value = shutupClass(type, user_id, pit_number)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var pitShutup: MutableLiveData<pitShutupClass> = MutableLiveData()

    /**
     * Seat-level mute: no user is involved, only type and pitNumber.
     */
    data class pitShutupClass(var type: Int, var pitNumber: Int)

    fun pitShutup(id: String, type: Int, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .pitShutup(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "type" to type, "pit_number" to pit_number)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    pitShutup.value = pitShutupClass(type, pit_number)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var clearCardiacSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * pit_number is sent but not echoed; observers only learn that some clear succeeded.
     */
    fun clearCardiac(id: String, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .clearCardiac(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "pit_number" to pit_number)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    clearCardiacSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    /**
     * Three outcomes of one draw: the won gifts, an error signal (0), and a failure signal (0)
     * from onFaild.
     */
    val useTicketLuckyDraw: MutableLiveData<List<ExploreGiftBean>> = MutableLiveData()
    val useTicketLuckyDrawError: MutableLiveData<Int> = MutableLiveData()
    val useTicketLuckyDrawFaild: MutableLiveData<Int> = MutableLiveData()
    fun useTicketLuckyDraw(type: Int, number: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(StarRequest::class.java)
                .useTicketLuckyDraw(HttpSignHelper().buildSecretHttpParams(mapOf("type" to type, "number" to number)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    useTicketLuckyDraw.value = JSON.parseArray(JSON.toJSONString(t), ExploreGiftBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    useTicketLuckyDrawError.value = 0
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // super.onMessage runs first. Statuses 1 and 3 show no toast; any other status
                    // shows msg. For example, status 2 with msg "x" toasts "x".
                    if (status != 1 && status != 3) {
                        showToast.value = msg
                    }
                }

                // Posts 0 after the base handling; the 0 is a signal, not a count.
                override fun onFaild(status: Int?, t: Any?) {
                    super.onFaild(status, t)
                    useTicketLuckyDrawFaild.value = 0
                }
            }).request()
        }
    }

    /**
     * Written by both collectRoom and collectRoomSync, so either path updates the same observers
     * with the status int.
     */
    val collectRoom: MutableLiveData<Int> = MutableLiveData()
    fun collectRoom(room_id: String) {
        // This uses a coroutine instead of CRequest, so none of the ConerCallBack hooks apply.
        // collectRoom becomes the answer's status (1 collected, 0 removed) once the call returns.
        launch {
            // getIntValue yields 0 when status is absent, so a payload without it reads as
            // removed.
            CNet.retrofit.create(RoomRequest::class.java)
                .collectRoom(HttpSignHelper().buildSecretHttpParams(mapOf("room_id" to room_id))).also { collectRoom.value = JSON.parseObject(JSON.toJSONString(it.data)).getIntValue("status") }
        }
    }


    var kickOutRoom: MutableLiveData<kickOutRoomClass> = MutableLiveData()

    data class kickOutRoomClass(var user_id: String, var nickname: String)

    /**
     * nickname is not sent; it is echoed into kickOutRoomClass on success.
     */
    fun kickOutRoom(id: String, user_id: String, nickname: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .kickOutRoom(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "user_id" to user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    kickOutRoom.value = kickOutRoomClass(user_id, nickname)
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Only status 99 is shown through showToast. Other messages get just the base
                    // handling.
                    if (status == 99)
                        showToast.value = msg
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var underWheat: MutableLiveData<underWheatClass> = MutableLiveData()

    data class underWheatClass(var user_id: String, var nickname: String)

    /**
     * Takes a user off a seat by user_id. nickname is not sent, only echoed back.
     */
    fun underWheat(id: String, user_id: String, nickname: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .underWheat(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "user_id" to user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    underWheat.value = underWheatClass(user_id, nickname)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var underWheat2Success: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The pit_room_id variant of underWheat. It posts a plain success flag.
     */
    fun underWheat2(id: String, pit_room_id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .underWheat2(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "pit_room_id" to pit_room_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    underWheat2Success.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var giveGift: MutableLiveData<giveGiftClass> = MutableLiveData()

    data class giveGiftClass(var gift: GiftBean, var number: String, var pit_names: String)

    /**
     * gift_id comes from gift.id. pit_names is not sent; it returns with the GiftBean and number
     * in giveGiftClass.
     */
    fun giveGift(user_id: String, gift: GiftBean, number: String, id: String, pit: String, pit_names: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).giveGift(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf("user_id" to user_id, "gift_id" to gift.id, "number" to number, "id" to id, "pit" to pit)
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    giveGift.value = giveGiftClass(gift, number, pit_names)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var giveGiftT: MutableLiveData<Any> = MutableLiveData()

    /**
     * An overload told apart by its String giftId and its extra type and add_number. It posts the
     * raw payload t to giveGiftT instead of a wrapper.
     */
    fun giveGift(user_id: String, giftId: String, number: String, id: String, pit: String, type: Int, add_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).giveGift(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "user_id" to user_id,
                        "gift_id" to giftId,
                        "number" to number,
                        "id" to id,
                        "pit" to pit,
                        "type" to type,
                        "add_number" to add_number
                    )
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    giveGiftT.value = t
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
        }
    }

    var giveGiftsSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Keyed by room_id, with no pit. Only a success flag is posted.
     */
    fun giveGifts(user_id: String, gift_id: String, number: String, room_id: String, type: Int, add_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .giveGifts(
                    HttpSignHelper().buildSecretHttpParams(
                        mapOf(
                            "user_id" to user_id,
                            "gift_id" to gift_id,
                            "number" to number,
                            "room_id" to room_id,
                            "type" to type,
                            "add_number" to add_number
                        )
                    )
                )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    giveGiftsSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
        }
    }

    var informFansSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The empty map still goes through buildSecretHttpParams, so the request is signed like the
     * others.
     */
    fun informFans() {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .informFans(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    informFansSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    /**
     * Set only when the payload parses as a number (see onSuccess below).
     */
    var userRechargeMoney: MutableLiveData<Float> = MutableLiveData()
    fun userRechargeMoney() {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .userRechargeMoney(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // A null body or a non-numeric body cannot be parsed, so nothing is posted
                    // then. A body of "12.5" becomes 12.5f.
                    val money = t?.toString()?.toFloatOrNull()
                    if (money != null)
                        userRechargeMoney.value = money
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var switchProhibitSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Four fields go up, but only a success flag comes back.
     */
    fun switchProhibit(id: String, user_id: String, pit_number: Int, type: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java).switchProhibit(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "id" to id,
                        "user_id" to user_id,
                        "pit_number" to pit_number,
                        "type" to type
                    )
                )
            )
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    switchProhibitSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {

                }
            }).request()
        }
    }

    var setFollowSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * setFollow and cancelFollow take the same follow_user_id field but report through separate
     * flags.
     */
    fun setFollow(follow_user_id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .setFollow(HttpSignHelper().buildSecretHttpParams(mapOf("follow_user_id" to follow_user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    setFollowSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var cancelFollowSuccess: MutableLiveData<Boolean> = MutableLiveData()
    fun cancelFollow(follow_user_id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .cancelFollow(HttpSignHelper().buildSecretHttpParams(mapOf("follow_user_id" to follow_user_id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    cancelFollowSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var getFollow: MutableLiveData<FollowBean> = MutableLiveData()
    /**
     * The payload is parsed as a FollowBean and replaces the previous value.
     */
    fun getFollow() {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .getFollow(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    getFollow.value = JSON.parseObject(JSON.toJSONString(t), FollowBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var useTricky: MutableLiveData<useTrickyClass> = MutableLiveData()

    data class useTrickyClass(var trick_special: String, var pit_number: Int)

    /**
     * Only id is sent. trick_special and pit_number are echoed in useTrickyClass so the observer
     * can play the effect on that seat.
     */
    fun useTricky(id: String, trick_special: String, pit_number: Int) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .useTricky(HttpSignHelper().buildSecretHttpParams(mutableMapOf("id" to id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    useTricky.value = useTrickyClass(trick_special, pit_number)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var luckDrawSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Sends prize_title, number and nickname, then posts a success flag.
     */
    fun luckDraw(prize_title: String, number: String, nickname: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .luckDraw(HttpSignHelper().buildSecretHttpParams(mutableMapOf("prize_title" to prize_title, "number" to number, "nickname" to nickname)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    luckDrawSuccess.value = true
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    fun sendFace(type: Int, face_spectial: String? = "") {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        // A null or empty face_spectial, including the default, leaves the field out, so
        // sendFace(2) sends only type.
        if (!face_spectial.isNullOrEmpty())
            map["face_spectial"] = face_spectial
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .sendFace(HttpSignHelper().buildSecretHttpParams(map))
            // Nothing is done on success; SendFaceCallback shows the server's message (e.g. not
            // on a seat).
            it.addCallback(SendFaceCallback()).request()
        }
    }

    val sendIMTextMessage: MutableLiveData<Int> = MutableLiveData()
    /**
     * Only onSuccess is overridden. The posted 0 is a fixed signal that the text went through.
     */
    fun sendIMTextMessage(text: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .sendIMTextMessage(HttpSignHelper().buildSecretHttpParams(mapOf("text" to text)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    sendIMTextMessage.value = 0
                }
            }).request()
        }
    }

    var userForbid: MutableLiveData<UserForbidClass> = MutableLiveData()

    /**
     * Carries the parsed UserForbid, the room id that was queried and the raw payload t, so
     * observers can read fields the bean does not map.
     */
    data class UserForbidClass(var userForbid: UserForbid, var room_id: String, var t: Any?)

    fun userForbid(id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .userForbid(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    userForbid.value = UserForbidClass(JSON.parseObject(JSON.toJSONString(t), UserForbid::class.java), id, t)
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    var checkRoomPasswordSuccess: MutableLiveData<Any> = MutableLiveData()
    /**
     * Posts the raw payload t with no bean conversion.
     */
    fun checkRoomPassword(id: String, password: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .checkRoomPassword(HttpSignHelper().buildSecretHttpParams(mapOf("id" to id, "password" to password)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    checkRoomPasswordSuccess.value = t
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    /**
     * token and id go out as given, without buildSecretHttpParams. No callback is attached, so
     * nothing here reacts to the answer.
     */
    fun keep(token: String, id: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .keep(mapOf("token" to token, "id" to id))
            it.request()
        }
    }

    /**
     * Two toast channels. showPickUpToast is also fed by grabRedpack.
     */
    var showPickUpNativeToast = MutableLiveData<String>()
    var showPickUpToast = MutableLiveData<String>()

    fun pickUpGift(gift_id: String, order_sn: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .pickUpGift(HttpSignHelper().buildSecretHttpParams(mapOf("gift_id" to gift_id, "order_sn" to order_sn)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    val json = JSON.parseObject(JSON.toJSONString(t))
                    val message = json.getString("message")
                    val type = json.getIntValue("type")
                    // type 1 goes to showPickUpToast. Any other value, including a missing type
                    // that getIntValue reads as 0, goes to showPickUpNativeToast.
                    if (type == 1) {
                        showPickUpToast.value = message
                    } else {
                        showPickUpNativeToast.value = message
                    }
                }

                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    fun grabRedpack(order_sn: String) {
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .grabRedpack(HttpSignHelper().buildSecretHttpParams(mapOf("order_sn" to order_sn)))
            it.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    val json = JSON.parseObject(JSON.toJSONString(t))
                    val money = json.getString("money")
                    // rank is read but not used in the message.
                    val rank = json.getIntValue("rank")
                    val type = json.getIntValue("type")
                    // type 1 builds a red-packet message with money in yuan, and type 2 a diamond
                    // message with money as a count. For example, money "5" with type 2 names 5
                    // diamonds. Any other type posts nothing.
                    if (type == 1) {
                        //抢到红包是1
                        showPickUpToast.value = "恭喜您抢到红包" + money + "元"
                    } else if (type == 2) {
                        //抢到钻石是2
                        showPickUpToast.value = "恭喜您抢到钻石" + money + "个"
                    }

                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Status 99 messages go to the native toast channel, not showToast.
                    if (status == 99) {
                        showPickUpNativeToast.value = msg
                    }
                }


                override fun onError(apiException: Throwable?) {
                }
            }).request()
        }
    }

    fun addBlackUser(black_id: String, type: Int) {
        val map = mapOf(
            "black_id" to black_id, "type" to type
        )
        CNet.CRequest().let {
            it.mCall = CNet.retrofit.create(RoomRequest::class.java)
                .addBlackUser(HttpSignHelper().buildSecretHttpParams(map))
            it.addCallback(object : CNet.ConerCallBack() {
                // Success does nothing here; the outcome is shown only through the message below.
                override fun onSuccess(t: Any?) {

                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Every message is shown through showToast, whatever its status.
                    showToast.value = msg
                }
            }).request()
        }
    }

    /**
     * A suspend counterpart of collectRoom that runs inside CSynchronizedRequest and calls the
     * CollectRoomRequest interface rather than RoomRequest.
     */
    suspend fun collectRoomSync(room_id: String) = CNet.CSynchronizedRequest().run {
        val params = mapOf("room_id" to room_id)
        val api = CNet.retrofit.create(CollectRoomRequest::class.java)
        val call = api.collectRoom(HttpSignHelper().buildSecretHttpParams(params))
        // On success, status from data is written to collectRoom through use, the same value
        // collectRoom posts. The message block forwards info to showToast.
        call.onSuccess {
            collectRoom.use(JSON.parseObject(JSON.toJSONString(data)).getIntValue("status"))
        }.onMessage {
            showToast.use(info)
        }
    }


    /**
     * The wish pool type (1 or 2) that getWishPool last loaded, so a reload shows the same pool.
     */
    private var wishPoolType = 1

    /**
     * After a draw: the balance shown beside the wish tree is read again.
     */
    fun drawLots(room_id: String) {
        getUserAmount()
    }

    /**
     * After a draw: the stars of the wish pool that is open are read again.
     */
    fun houseStarPoolStar(room_id: String) {
        // Loads page 0 of the stored type, replacing whatever page getWishPool last posted.
        getWishPool(wishPoolType, 0)
    }
}
