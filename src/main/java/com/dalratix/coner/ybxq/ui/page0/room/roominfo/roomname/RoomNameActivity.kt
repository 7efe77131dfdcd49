/*
 * Screen for renaming a room, built like the play-text screen. The id and current name come from
 * intent extras, the save button posts the field text to setRoomName, and success returns
 * RESULT_OK and closes the screen. On success it also posts an EventBusUtils message. The delete
 * icon only clears the field locally.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.roomname

import android.app.Activity
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import kotlinx.android.synthetic.main.activity_room_name.*
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RoomNameActivity : BaseActivity<BaseViewModel>() {

    private var id = ""

    override fun getLayoutRes() = R.layout.activity_room_name

    override fun initAll() {
        // Falls back to an empty id when the extra is absent, and that empty id is still sent.
        id = intent.getStringExtra("id") ?: ""
        et.setText(intent.getStringExtra("room_name"))
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        saveBtn.setOnClickListener {
            setRoomName()
        }
        // Clears the text without sending any request; the name changes only when save succeeds.
        iv_delete.setOnClickListener { et.setText("") }
    }

    private fun setRoomName() {
        val request = CNet.CRequest()
        val map = mapOf("id" to id, "room_name" to et.text.toString())
        val service = CNet.retrofit.create(RoomRequest::class.java)
        val signedParams = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.setRoomName(signedParams)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Posted before setResult and finish, alongside the activity result, as message
                // code 12 with an empty payload.
                EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                ToastUtils.showShort(msg)
            }

            override fun onError(apiException: Throwable?) {}
        }).request()
    }

    /**
     * A form-encoded POST whose fields are the entries of the map passed in.
     */
    interface RoomRequest {
        @FormUrlEncoded
        @POST("Api/UserRoomApi/setRoomName")
        fun setRoomName(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    }
}
