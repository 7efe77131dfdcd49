/*
 * Shows a paged list of rooms for one room type, whose id and title come from the launching
 * intent. Pull-down refresh and pull-up load-more both call the view model's typeRoom with type_id
 * and the page field. The typeRoom observer reads that same page field to choose between replacing
 * the adapter list (page 1) and appending to it. An empty later page undoes the increment and
 * switches off further loading.
 */
package com.dalratix.coner.ybxq.ui.page0.moreroom

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.bean.TypeRoomBean
import com.dalratix.coner.ybxq.ui.page0.home.HomeFragmentViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_more_room.*

//房间列表
class MoreRoomActivity : BaseActivity<HomeFragmentViewModel>() {

    // One-based page counter, set by the refresh listeners and read back by the observer when
    // results arrive.
    private var page = 1
    private var type_id = ""
    private var type_name=""


    private var visitHistoryAdapter: MoreRoomAdapter? = null

    override fun getLayoutRes() = R.layout.activity_more_room

    override fun initAll() {
        // The !! makes a missing extra throw here instead of leaving an empty id.
        type_id = intent.getStringExtra("type_id")!!
        type_name=intent.getStringExtra("type_name")!!
        toolbar.title=type_name
        recyclerView.layoutManager = LinearLayoutManager(this)
        val mutableList: MutableList<TypeRoomBean> = mutableListOf()
        visitHistoryAdapter = MoreRoomAdapter(mutableList)
        recyclerView.adapter = visitHistoryAdapter

        //刷新
        smartRefreshLayout.autoRefresh()
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            //下拉刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.typeRoom(type_id, page)
            }

            //上拉加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the observer sees the page being loaded, for
                // example 2 after the first load.
                page++
                mViewModel.typeRoom(type_id, page)
            }
        })
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        observe(mViewModel.typeRoom) {
            // Both are called because the same observer serves refresh and load-more, so whichever
            // spinner is running stops.
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
            if (page == 1) { //刷新
                if (it == null || it.size == 0) {
                    visitHistoryAdapter?.setList(mutableListOf())
                    visitHistoryAdapter?.setEmptyView(R.layout.layout_empty)
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    visitHistoryAdapter?.setList(it)
                }
            } else { //加载更多
                if (it == null || it.size == 0) {
                    // If page 3 comes back empty, page returns to 2, so the counter stays on the
                    // last page that held data.
                    page--
                    visitHistoryAdapter?.setEmptyView(R.layout.layout_empty)
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    visitHistoryAdapter?.addData(it)
                }
            }
        }
    }


}
