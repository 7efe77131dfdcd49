/*
 * Shows a bottom-anchored sheet listing records that the myWinLog endpoint returns one page at a
 * time. Each show and each pull-to-refresh resets pageIndex to 1, and each load-more increments it
 * before calling getHistroy. The network callback then reads that shared field to decide whether
 * to replace or append the adapter's rows. It also rolls the field back when a later page is empty
 * or fails. fullScreen lets the window draw behind the system bars, and a bottom spacer sized to
 * navigationBarHeight pads the content instead.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.myharvest

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class DialogWishTreeMyHarvest(var mContext: Context, private val navigationBarHeight: Int) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    /**
     * Page number of the most recent request, starting at 1. The refresh, load-more and response
     * callbacks all read and write it.
     */
    private var pageIndex = 1
    private var adapter: MyHarvestAdapter? = null

    override fun getLayoutRes(): Int = R.layout.dialog_wish_tree_my_harvest

    override fun show() {
        super.show()
        // Always starts again from page 1, so the list is replaced rather than appended.
        pageIndex = 1
        getHistroy(pageIndex)
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val window = window
        val lp = window?.attributes
        // Full display width and 60% of its height, so a 2000 px tall display gives a 1200 px tall
        // sheet.
        lp?.width = (d.width * 1)
        lp?.height = (d.height * 0.6).toInt()
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.NoAnimationDialog)
        fullScreen(window)
        val bottomView = findViewById<LinearLayout>(R.id.bottomView)
        // A zero or negative height hides the spacer. Otherwise the spacer takes exactly the
        // navigation bar height passed to the constructor.
        if (navigationBarHeight <= 0) {
            bottomView.visibility = View.GONE
        } else {
            bottomView.visibility = View.VISIBLE
            val layoutParams = bottomView.layoutParams
            layoutParams.height = navigationBarHeight
            bottomView.layoutParams = layoutParams
        }
    }

    override fun initLogic() {
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so it names the page being fetched; the response
                // callbacks undo this when that page is empty or fails.
                pageIndex++
                getHistroy(pageIndex)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                pageIndex = 1
                getHistroy(pageIndex)
            }
        })
    }

    override fun processLogic() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(mContext)
        val mData = mutableListOf<MyHarvestBean>()
        adapter = MyHarvestAdapter(mData)
        rv.adapter = adapter
    }

    override fun setListener() {
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * Retrofit interface whose single call posts the signed parameters as a form body and returns
     * the untyped BaseBean payload.
     */
    interface HistroyRequest {
        @FormUrlEncoded
        @POST("api/GoldenApi/myWinLog")
        fun getHistroy(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    }

    private fun getHistroy(page: Int) {
        CNet.CRequest()
            .apply {
                mCall = (CNet.retrofit.create(HistroyRequest::class.java))
                    .getHistroy(HttpSignHelper().buildSecretHttpParams(mapOf("page" to page)))

                addCallback(object : CNet.ConerCallBack() {

                    override fun onSuccess(t: Any?) {
                        // Both spinners are stopped whichever gesture started the request, since
                        // only one of them is running.
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()


                        // Serialising the untyped payload back to JSON and parsing it as an array
                        // turns it into typed MyHarvestBean objects.
                        val data = JSON.parseArray(JSON.toJSONString(t), MyHarvestBean::class.java)

                        // An empty first page clears the list; a later empty page undoes the earlier
                        // increment. Either way further load-more is turned off.
                        if (data.size <= 0) {
                            if (pageIndex == 1) adapter?.setNewData(data) else pageIndex--
                            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                        } else {

                            // The current value of the field decides this, not the page argument
                            // the request was made with.
                            if (pageIndex == 1) {
                                adapter?.setNewData(data)
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }

                    override fun onError(apiException: Throwable?) {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        // Page 1 is left as is; after a failed load of page 3 the field returns to
                        // 2, so the next load-more asks for page 3 again.
                        if (pageIndex > 1) pageIndex--
                    }

                })

            }
            .request()
    }

    private fun fullScreen(window: Window?) {
        if (window == null) {
            return
        }
        // On API 21 and above the content is laid out under a transparent status bar; on 19 and 20
        // translucent status and navigation flags are used instead.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                val decorView = window.decorView
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }

    private fun fitsNotchScreen(window: Window) {
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            // SHORT_EDGES lets the window extend into a display cutout on the screen's short
            // edges, available only from API 28.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }


}
