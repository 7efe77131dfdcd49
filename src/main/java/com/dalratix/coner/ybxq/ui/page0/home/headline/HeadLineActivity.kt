/*
 * Shows a paged list of headline entries loaded through the view model, where pull-to-refresh
 * reloads page 1 and load-more asks for the next page. The page counter is shared by the refresh
 * listener and the two observers. The listener changes it before each request, and the observers
 * move it back when a request fails or returns nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.home.headline

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.home.HomeFragmentViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_head_line.*

class HeadLineActivity : BaseActivity<HomeFragmentViewModel>() {

    private var adapter: HeadLineAdapter? = null
    // Page of the latest request. A load-more raises it before calling the view model, so for
    // example a third load-more asks for page 4.
    private var page = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_head_line
    }

    override fun initAll() {
        srl.setEnableAutoLoadMore(true)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mViewModel.getHeadline(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.getHeadline(page)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = HeadLineAdapter(arrayListOf())
        recyclerView.adapter = adapter
        // Starting with autoRefresh sends the first load through onRefresh, so it takes the same
        // page-1 path as a manual pull.
        srl.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // A failed load stops both indicators, and a failed load-more steps page back.
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (page > 1) page--
        }
        observe(mViewModel.getHeadline) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (it.size > 0) {
                // The page number decides whether results replace or extend the list. Page 1
                // resets the rows, and any later page appends its items below the existing ones.
                if (page == 1)
                    adapter?.setList(it)
                else
                    adapter?.addData(it)
            } else {
                // Empty page: step back so the next load-more retries the same page
                if (page == 1)
                    // An empty first page still goes through setList, so rows from an earlier
                    // refresh are cleared.
                    adapter?.setList(it)
                else
                    page--
                srl?.finishLoadMoreWithNoMoreData()
            }
        }
    }
}
