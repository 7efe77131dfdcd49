/*
 * Edits a room's greeting. The room id and the current greeting arrive as intent extras, and the
 * EditText is prefilled with the greeting. The save button posts the edited text and the id as a
 * signed form request. On success the activity returns RESULT_OK and closes, and server messages
 * are shown as toasts.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.greeting

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class GreetingActivity : BaseActivity<BaseViewModel>() {
    private var roomId =""
    override fun getLayoutRes() = R.layout.activity_greeting

    override fun initAll() {
        // A missing "id" extra leaves roomId empty, and a save still sends that empty id.
        roomId = intent.getStringExtra("id")?:""
        // A missing "greeting" extra gives null, which setText shows as an empty field.
        findViewById<EditText>(R.id.et).setText(intent.getStringExtra("greeting"))
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            setRoomGreeting()
        }
    }

    private fun setRoomGreeting(){
        CNet.CRequest().apply { mCall = CNet.retrofit.create(GreetingRequest::class.java).setRoomGreeting(HttpSignHelper().buildSecretHttpParams(
            mapOf("id" to roomId,
                "greeting" to findViewById<EditText>(R.id.et).text.toString()))) }
            .addCallback(object:CNet.ConerCallBack(){
                override fun onMessage(status: Int, msg: String) {
                    // The base handling runs first, then the server's message is toasted for any
                    // status that reaches onMessage.
                    super.onMessage(status, msg)
                    ToastUtils.showShort(msg)
                }

                override fun onSuccess(result: Any?) {
                    // RESULT_OK tells the calling screen that the greeting changed.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // Errors are dropped without a toast, and the screen stays open with the text
                // intact.
                override fun onError(apiException: Throwable?) {}
            })
            .request()
    }

    interface GreetingRequest{
        @FormUrlEncoded
        @POST("Api/UserRoomApi/setRoomGreeting")
        fun setRoomGreeting(@FieldMap params: Map<String, String>): Call<BaseBean<Any>>
    }
}
