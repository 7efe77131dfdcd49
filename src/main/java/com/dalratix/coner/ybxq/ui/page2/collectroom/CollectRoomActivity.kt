/*
 * Shows a paged list of collected rooms with pull-to-refresh and load-more, and lets each row
 * toggle its collection. initAll builds the list and starts a refresh. Refreshing loads page 1 and
 * load-more loads the next page, both through the view model. setListener observes the returned
 * pages and the toggle results, and writes them into the shared adapter.
 */
package com.dalratix.coner.ybxq.ui.page2.collectroom

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_collect_room.*

class CollectRoomActivity : BaseActivity<CollectRoomViewModel>() {

    private var collectRoomAdapter: CollectRoomAdapter? = null
    // Holds the page most recently requested. Refresh resets it to 1, load-more raises it first,
    // and an empty later page lowers it again.
    private var page: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.activity_collect_room
    }

    override fun initAll() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        collectRoomAdapter = CollectRoomAdapter(mutableListOf())
        recyclerView.adapter = collectRoomAdapter
        smartRefreshLayout.autoRefresh()
        smartRefreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page ++
                mViewModel.collectRoomList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.collectRoomList(page)
            }
        })

    }

    override fun setListener() {

        toolbar.setNavigationOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Relies on initAll having created the adapter already; if it is still null, no listener
        // is attached.
        collectRoomAdapter?.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.itemLeftTv -> {
                    if(collectRoomAdapter != null){
                        val bean = collectRoomAdapter!!.data[position]
                        // The row position is passed along so the result can find the same row.
                        mViewModel.collectRoom(position, bean.id)
                    }
                }
            }
        }

        observe(mViewModel.collectRoomList){
            // Both finishes are called because the observer cannot tell whether a refresh or a
            // load-more produced this result.
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
            if(page == 1){
                if(it == null || it.size == 0){
                    collectRoomAdapter?.setList(null)
                    collectRoomAdapter?.setEmptyView(R.layout.layout_empty)
                    // An empty first page also turns off load-more, since there is nothing to
                    // follow.
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                }else{
                    collectRoomAdapter?.setList(it)
                }
            }else{
                if(it == null || it.size == 0){
                    // Undoes the increment from onLoadMore, so after an empty page 3 the counter
                    // is back to 2 and a later load-more asks for 3 again.
                    page --
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                }else{
                    collectRoomAdapter?.addData(it)
                }
            }
        }

        observe(mViewModel.collectRoom){
            if(collectRoomAdapter != null){
                // The list may have been refreshed since the toggle was sent, so a result for
                // position 7 is ignored if only 5 rows remain.
                if(collectRoomAdapter!!.data.size > it.position){
                    val bean = collectRoomAdapter!!.data[it.position]
                    // A status of 1 marks the row collected; any other value marks it uncollected.
                    bean.collected = it.status == 1
                    collectRoomAdapter?.notifyItemChanged(it.position)
                }
            }
        }

    }

}
