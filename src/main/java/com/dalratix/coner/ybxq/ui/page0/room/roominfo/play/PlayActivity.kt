/*
 * Screen for editing a room's playing text. It loads the room id and current text from the
 * launching intent, and the save button posts the edited text to the setRoomPlay endpoint. On
 * success it returns RESULT_OK and closes. Server messages are shown as toasts, and errors leave
 * the screen open.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.play

import android.app.Activity
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import kotlinx.android.synthetic.main.activity_play.*
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class PlayActivity : BaseActivity<BaseViewModel>() {

    private var id = ""

    override fun getLayoutRes() = R.layout.activity_play

    override fun initAll() {
        // A missing extra gives an empty id, which is still sent on save.
        id = intent.getStringExtra("id") ?: ""
        et.setText(intent.getStringExtra("play"))
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        saveBtn.setOnClickListener {
            setRoomPlay()
        }
    }

    private fun setRoomPlay() {
        val request = CNet.CRequest()
        // The field text is sent as typed, with no check for empty input.
        val map = mapOf("id" to id, "playing" to et.text.toString())
        val service = CNet.retrofit.create(PlayRequest::class.java)
        val signedParams = HttpSignHelper().buildSecretHttpParams(map)
        request.mCall = service.setRoomPlay(signedParams)
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // This is the only place a result is set, so leaving through the toolbar finishes
                // with the default canceled result.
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
     * Each map entry becomes one form field of the POST body.
     */
    interface PlayRequest {
        @FormUrlEncoded
        @POST("Api/UserRoomApi/setRoomPlay")
        fun setRoomPlay(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    }
}
