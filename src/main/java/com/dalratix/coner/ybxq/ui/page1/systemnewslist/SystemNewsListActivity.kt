/*
 * Shows system messages as a paged list. The first page is requested on start, pull-to-refresh
 * reloads page 1, and pull-up asks for the next page. Results arrive through the view model's
 * systemNews, which replaces the list for page 1 and appends otherwise. p tracks the page and is
 * stepped back when a load fails or returns nothing.
 */
package com.dalratix.coner.ybxq.ui.page1.systemnewslist

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_system_news_list.*

class SystemNewsListActivity : BaseActivity<SystemNewsVewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_system_news_list
    }

    override fun initAll() {
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = SystemNewsListAdapter(mutableListOf())
        rv.adapter = adapter

        mViewModel.systemNewsList(p)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        // Load-more runs only on an explicit pull, not when the list scrolls to its end.
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.systemNewsList(p)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.systemNewsList(p)
            }
        })

        // A failed load stops both indicators, and a failed load-more steps p back.
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (p > 1) p--
        }
        observe(mViewModel.systemNews) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (p == 1) {
                if (null != it && it.isNotEmpty()) {
                    adapter?.setNewData(it)
                } else {
                    adapter?.setNewData(mutableListOf())
                    // An empty first page clears old rows before showing the empty layout.
                    adapter?.setEmptyView(R.layout.layout_empty)
                }
            } else {
                if (null != it && it.isNotEmpty()) {
                    adapter?.addData(it)
                } else {
                    // An empty later page steps p back, so the next pull asks for it again: with
                    // p=2 loaded, pull-up makes p=3, and an empty reply returns it to 2.
                    p--
                }
            }
        }
    }

    var p = 1

    var adapter: SystemNewsListAdapter? = null

}
