/*
 * Bottom dialog that lists the users currently online in the room with the given id, in pages, and
 * passes the user id of a tapped row to the caller. show sizes and places the window, initLogic
 * sets up the list, and setListener connects pull-to-refresh and load-more to applyList.
 * processLogic then starts the first refresh. applyList posts the signed room id and page, updates
 * the title count, replaces or appends rows, and stops the indicators when the request completes.
 */
package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.dialog_room_detail_online_user.*

/**
 * 描述：在线用户
 */
class DialogRoomDetailOnlineUser(
    var mContext: Context, var id: String,
    var mActionListener: (userId: String) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog) {
    override fun getLayoutRes() = R.layout.dialog_room_detail_online_user

    override fun show() {
        super.show()
        //控件尺寸
        val mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplay = mWindowManager.defaultDisplay
        // The window attributes are changed after super.show().
        val lp = window?.attributes
        lp?.width = mDisplay.width * 1
        // Integer division comes first: a height of 1920 gives 1920 / 3 = 640, times 2 = 1280.
        lp?.height = mDisplay.height / 3 * 2
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    var adapter: OnlineUserAdapter? = null
    // Current page of the online list, shared by refresh, load-more and the request callbacks.
    var p = 1
    override fun initLogic() {
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = OnlineUserAdapter(mutableListOf())
        rv.adapter = adapter
    }

    override fun setListener() {
        srl.setEnableAutoLoadMore(false)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                applyList(id)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                applyList(id)
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // A missing item passes an empty string to the listener.
            mActionListener?.invoke(item?.user_id ?: "")
        }
    }

    override fun processLogic() {
        // Triggers onRefresh, so the first page loads as soon as the dialog's logic runs.
        srl?.autoRefresh()
    }

    fun applyList(id: String) {
        val cRequest = CNet.CRequest()
        val httpRequest = CNet.retrofit.create(OnlineUserRequest::class.java)
        val map1: Map<String, Any> = mapOf("id" to id, "page" to p)
        val params2: MutableMap<String, String> = HttpSignHelper().buildSecretHttpParams(map1);
        cRequest.mCall = httpRequest.roomOnLine(params2)
        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                val arr = JSON.parseArray(JSON.toJSONString(t), OnlineUserBean::class.java)
                // The count shown is the size of the page just received, not a running total. For
                // example, a second page of 5 users shows 5.
                tv_title.text = "在线用户（${arr?.size ?: 0}）"
                if (p == 1) {
                    if (arr.isNullOrEmpty()) {
                        adapter?.setNewData(mutableListOf())
                        adapter?.setEmptyView(R.layout.layout_empty)
                    } else adapter?.setNewData(arr)
                } else {
                    if (arr.isNullOrEmpty()) {
                        // An empty later page undoes the load-more increment, so the same page
                        // number is asked for again next time.
                        p--
                    } else {
                        adapter?.addData(arr)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Both indicators are stopped here rather than in onSuccess or onError.
                srl?.finishRefresh()
                srl?.finishLoadMore()
            }

            override fun onError(apiException: Throwable?) {
                // A failed request lowers the page counter by one.
                p--
            }
        })
            .request()
    }
}
