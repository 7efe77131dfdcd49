/*
 * Shows a room's gift history as a paged list with pull-to-refresh and pull-to-load-more. A
 * refresh resets page to 1 and a load-more raises it before asking the view model, and the
 * observer then either replaces the list, appends to it or, on an empty later page, rolls page
 * back.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_room_day_list.*

class RoomDayListActivity : BaseActivity<RoomDayListViewModel>() {

    // The page that was last requested; it starts at 1 and is reset by every refresh.
    private var page = 1
    private var roomId = ""
    private var adapter: RoomDayListAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_room_day_list

    override fun initAll() {
        intent?.let {
            // A missing "id" extra leaves roomId empty, and the request is still sent with it.
            roomId = it.getStringExtra("id") ?: ""
        }
        rv_day_total.layoutManager = LinearLayoutManager(mContext)
        adapter = RoomDayListAdapter(ArrayList())
        rv_day_total.adapter = adapter
        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        srl?.run {
            // Loading more happens only when the user pulls up, never automatically on reaching
            // the end.
            setEnableAutoLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Pre-increment, so the request asks for the next page, for example 2 after
                    // the first load.
                    mViewModel.getHistroy(roomId,++page)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    mViewModel.getHistroy(roomId,page)
                }

            })
        }

        observe(mViewModel.getHistroy) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (page == 1) {
                if (it.isNullOrEmpty()) {
                    adapter?.run {
                        setNewData(ArrayList())
                        setEmptyView(R.layout.layout_empty)
                    }
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (it.isNullOrEmpty()) {
                    // An empty later page undoes the increment: if page 3 comes back empty, page
                    // returns to 2 and the next pull asks for 3 again.
                    page -= 1
                } else {
                    adapter?.addData(it)
                }
            }
        }

        observe(mViewModel.requestError) {
            // Stops both spinners on failure so the layout does not stay stuck refreshing or
            // loading.
            srl?.finishRefresh()
            srl?.finishLoadMore()
        }

    }
}
