/*
 * Shows a full-screen preview of a room's title, id, popularity, background and seats, using data
 * fetched from the server as soon as the dialog is constructed. Calling show() only records that
 * the dialog should appear. It actually appears later, in the network success callback through
 * handleShow, and only if show() was called before the response arrived. A password-locked room is
 * refused with a toast and dismissed unless parties.house_owner is 1, and any request error also
 * dismisses. The response fills parallel view lists built in initLogic: seats one to eight sit at
 * indices 0–7 and the host slot at index 8.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.opensource.svgaplayer.SVGAImageView

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class DialogRoomDetailSee(var mContext: Context , var id : String,
                          var mActionListener : ()->Unit) : BaseDialog(mContext, R.style.custom_dialog){

    /**
     * Set by show() and read by the success callback; if the response arrives while this is still
     * false, the dialog is never displayed.
     */
    var needShow = false

    /**
     * Deliberately skips super.show() so the dialog is not shown empty before its data has loaded.
     */
    override fun show() {
        needShow = true
    }

    /**
     * Starts the request during construction, so the only window for the caller to call show() is
     * before the asynchronous response returns.
     */
    init {
        userRoomInfo(id)
    }

    /**
     * Shows the dialog for real and stretches its window to match the parent in both directions,
     * centred.
     */
    fun handleShow(){
        super.show()
        val p = window?.attributes
        p?.width  = ViewGroup.LayoutParams.MATCH_PARENT
        p?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = p
        window?.setGravity(Gravity.CENTER)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_see
    }

    override fun processLogic() {
    }

    /**
     * Each of these lists holds nine entries in the same order, slots 1–8 then the host slot, so a
     * single index addresses all views of one seat.
     */
    var iv_adds = listOf<ImageView>()
    var rivs = listOf<ImageView>()
    var svgas = listOf<ImageView>()
    var iv_dukes = listOf<ImageView>()
    var tv_nicnames = listOf<TextView>()
    var default_nicknames = listOf<String>()
    var iv_ripples = listOf<SVGAImageView>()
    override fun initLogic() {
        iv_adds = arrayListOf(
            findViewById(R.id.iv_add1),
            findViewById(R.id.iv_add2),
            findViewById(R.id.iv_add3),
            findViewById(R.id.iv_add4),
            findViewById(R.id.iv_add5),
            findViewById(R.id.iv_add6),
            findViewById(R.id.iv_add7),
            findViewById(R.id.iv_add8),
            findViewById(R.id.iv_add))
        rivs = arrayListOf(
            findViewById(R.id.riv1),
            findViewById(R.id.riv2),
            findViewById(R.id.riv3),
            findViewById(R.id.riv4),
            findViewById(R.id.riv5),
            findViewById(R.id.riv6),
            findViewById(R.id.riv7),
            findViewById(R.id.riv8),
            findViewById(R.id.riv))

        svgas = arrayListOf(
            findViewById(R.id.svga1),
            findViewById(R.id.svga2),
            findViewById(R.id.svga3),
            findViewById(R.id.svga4),
            findViewById(R.id.svga5),
            findViewById(R.id.svga6),
            findViewById(R.id.svga7),
            findViewById(R.id.svga8),
            findViewById(R.id.svga))

        iv_dukes = arrayListOf(
            findViewById(R.id.iv_duke1),
            findViewById(R.id.iv_duke2),
            findViewById(R.id.iv_duke3),
            findViewById(R.id.iv_duke4),
            findViewById(R.id.iv_duke5),
            findViewById(R.id.iv_duke6),
            findViewById(R.id.iv_duke7),
            findViewById(R.id.iv_duke8),
            findViewById(R.id.iv_duke))

        tv_nicnames = arrayListOf(
            findViewById(R.id.tv_nicname1),
            findViewById(R.id.tv_nicname2),
            findViewById(R.id.tv_nicname3),
            findViewById(R.id.tv_nicname4),
            findViewById(R.id.tv_nicname5),
            findViewById(R.id.tv_nicname6),
            findViewById(R.id.tv_nicname7),
            findViewById(R.id.tv_nicname8),
            findViewById(R.id.tv_nicname))

        // Placeholder names used for empty seats, or for users with an empty nickname, indexed
        // like the view lists; for example, index 2 gives "3未上" and index 8 gives "房主".
        default_nicknames = arrayListOf("1未上", "2未上", "3未上", "4未上", "5未上", "6未上", "7未上", "8未上", "房主")

        iv_ripples = arrayListOf(
            findViewById(R.id.iv_ripple1),
            findViewById(R.id.iv_ripple2),
            findViewById(R.id.iv_ripple3),
            findViewById(R.id.iv_ripple4),
            findViewById(R.id.iv_ripple5),
            findViewById(R.id.iv_ripple6),
            findViewById(R.id.iv_ripple7),
            findViewById(R.id.iv_ripple8),
            findViewById(R.id.iv_ripple))
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // Dismisses before calling mActionListener, so the caller continues with this dialog
        // already closed.
        findViewById<TextView>(R.id.tv_in).setOnClickListener {
            dismiss()
            mActionListener()
        }
    }

    fun userRoomInfo(id : String){
        CNet.CRequest().apply {
            // The only request parameter is the room id, passed through HttpSignHelper to build
            // the signed form fields for peekRoom.
            mCall = CNet.retrofit.create(Request::class.java)
                .peekRoom(  HttpSignHelper().buildSecretHttpParams(mapOf("id" to id)))
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(result: Any?) {
                    // Serialises the untyped result and parses it again, converting it into a
                    // RoomDetailBean.
                    val bean = JSON.parseObject(JSON.toJSONString(result), RoomDetailBean::class.java)
                    val owner = bean.parties.house_owner == 1
                    val password = bean.house_user.is_password == 1
                    // When parties.house_owner is 1, the password flag is never checked.
                    if (owner){
                        if (needShow){
                            handleShow()
                            userRoomInfo(bean)
                        }
                    }
                    else if (password) {
                        ToastUtils.showShort("房间已上锁")
                        dismiss()
                    }
                    else {
                        if (needShow){
                            handleShow()
                            userRoomInfo(bean)
                        }
                    }

                }
                // On any request failure the dialog closes without a message.
                override fun onError(error: Throwable?) {
                    dismiss()
                }
            })
        }.request()
    }


    /**
     * 房间详情数据填充
     */
    fun userRoomInfo(data : RoomDetailBean?){
        // Null fields are shown as text, so the id and popularity lines still render with "null"
        // if house_user is missing.
        findViewById<TextView>(R.id.roomTitleText).text=data?.house_user?.room_name
        findViewById<TextView>(R.id.roomIdText).text="生生号${data?.house_user?.user_code}"
        findViewById<TextView>(R.id.hotText).text="${data?.house_user?.popularity}人气"

        ImageLoader.loadImageDefault(mContext,  findViewById(R.id.iv_bg),data?.house_user?.background, 0)

        // Sorting by pit_number makes list position match slot order, so the i-th item lands in
        // the i-th set of views.
        data?.house_pit?.let {
            if (it.size>1){
                it.sortBy { bean -> bean.pit_number }
            }
        }


        // Index i selects the same seat in every parallel list, so house_pit is expected to hold
        // at most nine items.
        data?.house_pit?.forEachIndexed { i, item ->
            val riv = rivs[i]
            val duke = iv_dukes[i]
            val nickname = tv_nicnames[i]

            // An empty user_id counts as an empty seat.
            if (item?.user_id.isNullOrEmpty()) { //没人上麦

            riv?.visibility = View.GONE
            duke?.visibility = View.INVISIBLE
            nickname.text = default_nicknames[i]
            // A missing prohibit value defaults to 2, so only an explicit 0 shows the locked icon.
            // For example, an empty seat at index 2 with prohibit 0 shows "3未上" and the locked
            // icon.
            val prohibit = item?.prohibit?:2 //默认没有禁麦
            if (prohibit == 0){
                iv_adds[i].setImageResource(R.mipmap.icon_wheat_locked)
            }
            else {
                iv_adds[i].setImageResource(R.mipmap.icon_room_pit_empty)
            }
        } else { //有人上麦
            riv?.visibility = View.VISIBLE
            when(item?.type){
                1->{ //用户类型
                    ImageLoader.loadHead(mContext, riv, item?.head_picture)
                    // A null nickname stays null, an empty one falls back to the seat's
                    // placeholder, and anything else is shown as is.
                    nickname.text = item?.nickname.let {
                        when {
                            it == null -> null
                            it.isEmpty() -> default_nicknames[i]
                            else -> it
                        }
                    }

                    val dress_picture = item?.dress_picture
                    if (dress_picture.isNullOrEmpty()) duke?.visibility = View.INVISIBLE
                    else {
                        duke?.visibility = View.VISIBLE
                        // Any exception from starting the frame load is caught and ignored, so the
                        // loop keeps filling the remaining seats.
                        try {
                            Glide.with(mContext).load(Constants.getUrl(dress_picture)).into(duke!!)
                        } catch (e: Exception) {
                        }
                    }

                }
                2->{
                    // Uses the cover picture, falls back to head_picture when the cover is empty,
                    // and passes null when the cover is null. Items of any type other than 1 or 2
                    // only have their head view made visible.
                    ImageLoader.loadHead(mContext,
                        riv,
                        item?.cover_picture.let {
                            when {
                                it == null -> null
                                it.isEmpty()->item?.head_picture
                                else -> it
                            }
                        }
                    )
                    // Shows a fixed symbol in place of a nickname for this seat type.
                    nickname.text = "\uD83C\uDFE0"
                    duke?.visibility = View.INVISIBLE
                }

            }
        }
    }



    }

    /**
     * Form-encoded POST whose fields are the signed map built in userRoomInfo(id).
     */
    interface Request{
        @FormUrlEncoded
        @POST("api/UserRoomApi/showRoomInfo")
        fun peekRoom(@FieldMap map: Map<String, String>) : Call<BaseBean<Any>>
    }
}
