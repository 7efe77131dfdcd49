/*
 * Shows a paged list of fans loaded through FocusViewModel.fansList. Refresh resets pageNumber to
 * 1 and load-more increments it before each request; replies come back through the fansList and
 * requestError LiveData observed in setListener. Page 1 replaces the adapter contents, showing an
 * empty-state layout when nothing arrives, while later pages are appended. pageNumber is stepped
 * back whenever a page fails or returns empty.
 */
package com.dalratix.coner.ybxq.ui.page2.fans

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.focus.FocusAdapter
import com.dalratix.coner.ybxq.ui.page2.focus.FocusViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_fans.*

class FansActivity : BaseActivity<FocusViewModel>() {

    private var pageNumber: Int = 1

    private var adapter: FocusAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_fans
    }

    override fun initAll() {
        rv.layoutManager = LinearLayoutManager(mContext)

        adapter = FocusAdapter(mutableListOf())
        rv.adapter = adapter

        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        srl?.let {
            it.setEnableAutoLoadMore(false)

            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNumber++

                    mViewModel.fansList(pageNumber)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNumber = 1

                    mViewModel.fansList(pageNumber)
                }
            })
        }

        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()

            // Undoes the onLoadMore increment: if page 3 fails, pageNumber returns to 2, so the
            // next pull asks for page 3 again.
            pageNumber--
        }

        observe(mViewModel.fansList) {
            srl?.finishRefresh()
            srl?.finishLoadMore()

            if (1 == pageNumber) {
                if (null == it || 0 == it.size) {
                    adapter?.setNewData(mutableListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                // An empty later page leaves the list unchanged and steps pageNumber back, so the
                // next pull retries the same page number.
                if (null == it || 0 == it.size) {
                     pageNumber--
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
