/*
 * Shows a bottom dialog listing title and body entries fetched from the server under the key
 * tree_introduction. processLogic installs an empty HowToPlayAdapter, and show() starts the fetch,
 * then sizes and positions the window. On success the parsed list replaces the adapter's data; on
 * error nothing changes, so the list stays as it was. Because the callback uses adapter?., a
 * response that arrives while adapter is still null is dropped.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.howtoplay

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class DialogWishTreeHowToPlay(
    var mContext: Context,
    private val navigationBarHeight: Int
) :
    BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_wish_tree_how_to_play
    }

    override fun initLogic() {}
    override fun setListener() {}

    /**
     * Sizes the window to the full display width and 60% of its height, e.g. 1080×2340 gives
     * 1080×1404, then pins it to the bottom without animation.
     */
    override fun show() {
        super.show()
        // The request starts on every show, so reopening the dialog fetches the rules again.
        getHowToPlay()
        val manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = manager.defaultDisplay

        val p = window?.attributes
        p?.width =
            d.width * 1
        p?.height =
            (d.height * 0.6).toInt()
        if (window != null) {
            window!!.attributes = p
        }
        if (window != null) {
            window!!.setGravity(Gravity.BOTTOM)
        }
        if (window != null) {
            window!!.setWindowAnimations(R.style.NoAnimationDialog)
        }
        if (window != null) {
            fullScreen(window!!)
        }

        // A height of zero or less hides bottomView; otherwise its height is set to
        // navigationBarHeight in pixels, e.g. 126 reserves a 126 px strip at the bottom of the
        // edge-to-edge window.
        if (navigationBarHeight <= 0) {
            findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
            val bottomViewHeight: ViewGroup.LayoutParams =
                findViewById<LinearLayout>(R.id.bottomView).layoutParams
            bottomViewHeight.height = navigationBarHeight
            findViewById<LinearLayout>(R.id.bottomView).layoutParams = bottomViewHeight
        }
    }


    /**
     * The RecyclerView gets an adapter with an empty list up front, so the fetched data only needs
     * setNewData.
     */
    override fun processLogic() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        val list: MutableList<HowToPlayBean> = ArrayList()
        adapter = HowToPlayAdapter(list)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

    }

    /**
     * Stays null until processLogic runs; the network callback relies on that null check.
     */
    private var adapter: HowToPlayAdapter? = null
    /**
     * Any view that has this dialog as its click listener closes it.
     */
    override fun onClick(view: View) {
        dismiss()
    }

    /**
     * Retrofit posts the map as form-encoded fields; the reply is typed BaseBean<Any> because its
     * data is reshaped in the callback.
     */
    interface RuleRequest {
        @POST("api/GoldenApi/ruleIntroduction")
        @FormUrlEncoded
        fun getHowToPlay(@FieldMap parms: Map<String, String>): Call<BaseBean<Any>>
    }

    private fun getHowToPlay() {
        val request: CNet.CRequest = CNet.CRequest()
        // The single key goes through buildSecretHttpParams, and that result is what is sent as
        // the form body.
        val map = mapOf("key" to "tree_introduction")
        request.mCall = CNet.retrofit.create(DialogWishTreeHowToPlay.RuleRequest::class.java)
            .getHowToPlay(HttpSignHelper().buildSecretHttpParams(map))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(data: Any?) {
                // data arrives untyped, so it is written back to a JSON string and parsed as a
                // list of HowToPlayBean, matching the fields title and content by name.
                val list: MutableList<HowToPlayBean> =
                    JSON.parseArray(JSON.toJSONString(data), HowToPlayBean::class.java)
                adapter?.setNewData(list)
            }

            // Failures are ignored, so the list keeps whatever it showed before, which is empty on
            // the first show.
            override fun onError(apiException: Throwable?) {

            }
        }).request()
    }


    /**
     * Same window setup as in StarExploreFragments: on Lollipop and later the layout goes behind a
     * transparent status bar, and on KitKat the flags are replaced by the two translucent ones.
     */
    private fun fullScreen(window: Window?) {
        if (window == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                attributes.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                window.attributes = attributes
            }
        }
        //支持安卓P刘海区域显示
        fitsNotchScreen(window)
    }

    /**
     * Lets the window extend into the display cutout on the short edges, on Android P and later
     * only.
     */
    private fun fitsNotchScreen(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }
}
