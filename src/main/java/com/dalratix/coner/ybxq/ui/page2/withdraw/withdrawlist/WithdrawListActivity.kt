/*
 * Shows the user's withdrawal records in a pull-to-refresh list. initAll attaches an empty adapter
 * and starts a refresh. The refresh listener resets the page counter and asks
 * WithdrawListViewModel for the log, and the withdrawLog observer fills the adapter. Both
 * observers close the refresh and load-more animations before they handle a result.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_withdraw_list.*

class WithdrawListActivity : BaseActivity<WithdrawListViewModel>() {


    // Page counter: when it is 1 the next result replaces the list, and any higher value makes the
    // result append instead.
    var p = 1

    var adapter: WithdrawListAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_withdraw_list


    override fun initAll() {
        rv_withdraw.layoutManager = LinearLayoutManager(mContext)
        adapter = WithdrawListAdapter(ArrayList())
        rv_withdraw.adapter = adapter
        // Runs onRefresh, which sets p to 1 and makes the first request.
        srl.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.withdrawLog()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                srl?.finishLoadMore()
            }
        })
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            p--
        }
        observe(mViewModel.withdrawLog){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // On page 1 a null or empty result clears the list and shows layout_empty. On a later
            // page an empty result steps p back, so that page number is not counted as loaded.
            if (p == 1) {
                if (it== null||it.isEmpty()) {
                    adapter?.setNewData(ArrayList())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (it== null||it.isEmpty()) {
                    p--
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }

}
