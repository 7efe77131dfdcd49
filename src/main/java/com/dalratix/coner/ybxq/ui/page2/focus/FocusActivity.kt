/*
 * Shows a paged list loaded through FocusViewModel.followList. onRefresh sets pageNumber to 1 and
 * onLoadMore raises it by one, then each calls the view model. The followList observer replaces
 * the adapter data for page 1, or shows an empty-state layout, and appends data for later pages.
 * Failures arrive on requestError instead, and both the failure path and the empty-page path lower
 * pageNumber again.
 */
package com.dalratix.coner.ybxq.ui.page2.focus

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_focus.*

class FocusActivity : BaseActivity<FocusViewModel>() {

    // Page number sent with the next request; the followList observer checks it to choose between
    // replacing and appending.
    private var pageNumber: Int = 1

    private var adapter: FocusAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_focus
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

                    mViewModel.followList(pageNumber)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNumber = 1

                    mViewModel.followList(pageNumber)
                }
            })
        }

        observe(mViewModel.requestError) {
            // Both finish calls run because the observer cannot tell whether a refresh or a
            // load-more failed.
            srl?.finishRefresh()
            srl?.finishLoadMore()

            pageNumber--
        }

        observe(mViewModel.followList) {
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
                if (null == it || 0 == it.size) {
                     pageNumber--
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
