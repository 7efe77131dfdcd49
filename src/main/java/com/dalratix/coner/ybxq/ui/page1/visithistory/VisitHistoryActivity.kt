/*
 * Shows a paged list of visit records. initAll sets up the list, starts an automatic refresh, and
 * registers refresh and load-more handlers. Each handler asks the view model for one page. The
 * observer in setListener then either replaces or extends the adapter's data. The page counter is
 * shared by the handlers and the observer, so it must change before each request is made.
 */
package com.dalratix.coner.ybxq.ui.page1.visithistory

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_visit_histroy.*

class VisitHistoryActivity : BaseActivity<VisitHistoryViewModel>() {

    // Starts at 1. Refresh resets it and load-more increments it. The observer reads it to choose
    // between replacing the list and appending to it.
    private var page = 1
    private var visitHistoryAdapter: VisitHistoryAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_visit_histroy
    }

    override fun initAll() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        visitHistoryAdapter = VisitHistoryAdapter(mutableListOf())
        recyclerView.adapter = visitHistoryAdapter
        smartRefreshLayout.autoRefresh()
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so the observer sees a page above 1 and appends.
                // If that page comes back empty, it is stepped back; for example, an empty page 3
                // returns it to 2, so the next load-more asks for 3 again.
                VisitHistoryActivity@ ++page
                mViewModel.browseRecord(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                VisitHistoryActivity@ page = 1
                mViewModel.browseRecord(page)
            }
        })
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        // Both indicators are finished on every result, because either a refresh or a load-more
        // may have started the request.
        observe(mViewModel.browseRecord) {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
            // A first page replaces the list. An empty first page shows the empty layout and stops
            // further loading.
            if (page == 1) {
                if (it == null || it.size == 0) {
                    visitHistoryAdapter?.setEmptyView(R.layout.layout_empty)
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    visitHistoryAdapter?.setList(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    --page
                    visitHistoryAdapter?.setEmptyView(R.layout.layout_empty)
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    visitHistoryAdapter?.addData(it)
                }
            }
        }
    }
}
