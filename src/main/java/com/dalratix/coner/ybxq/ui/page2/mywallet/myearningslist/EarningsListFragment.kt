/*
 * Shows the paged earnings history in a pull-to-refresh list and opens a detail screen for a
 * tapped row. Refresh and load-more gestures set the page counter p and ask the view model for
 * that page. One LiveData observer then feeds each result to the adapter: page 1 replaces the rows
 * and later pages are appended.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist.detail.EarningListDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_wallet_earnings_list.view.*
import org.jetbrains.anko.internals.AnkoInternals

class EarningsListFragment: BaseFragment<EarningsListViewModel>(){
    override fun getLayoutRes(): Int = R.layout.activity_my_wallet_earnings_list

    /**
     * Holds the current page, starting at 1. The gesture listener writes it before each request,
     * and the observer reads it to choose between replacing and appending rows.
     */
    var p = 1
    var adapter : EarningsListAdapter? = null

    companion object {
        fun newInstance(args: Bundle?): EarningsListFragment = EarningsListFragment().apply { arguments = args }
    }

    override fun initAll() {
        requireView().rv.layoutManager = LinearLayoutManager(mContext)
        adapter = EarningsListAdapter(mutableListOf())
        requireView().rv.adapter = adapter
    }

    override fun setListener() {
        // Fires onRefresh straight away, which sets p to 1 and loads the first page without user
        // action.
        requireView().srl?.autoRefresh()
        requireView().srl?.setEnableAutoLoadMore(false)
        requireView().srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.userEarningsLog(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p=1
                mViewModel.userEarningsLog(p)
            }
        })
        // Passes the tapped row's three fields to the detail screen as extras under the keys
        // amount, add_time and type_name.
        adapter?.setOnItemClickListener { baseadapter, view, position ->
            val item = adapter?.getItem(position)
            AnkoInternals.internalStartActivity(
                requireActivity(),
                EarningListDetailActivity::class.java,
                arrayOf(
                    "amount" to item?.amount,
                    "add_time" to item?.add_time,
                    "type_name" to item?.type_name
                )
            )
        }

        observe(mViewModel.userEarningsLog) {
            // Both indicators are stopped on every reply, whichever gesture started the request.
            requireView().srl?.finishRefresh()
            requireView().srl?.finishLoadMore()
            // For example, after pages 1 and 2 have loaded, pulling down sets p to 1 and the reply
            // replaces all rows. An empty first page clears the list and shows the empty layout.
            if (p==1){
                if (it==null || it.size==0){
                    adapter?.setNewData(mutableListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                }else {
                    adapter?.setNewData(it)
                }
            }else{
                // nothing more to load: step the page back
                if (it==null || it.size==0){
                    // For example, load-more raises p to 3; an empty reply brings it back to 2, so
                    // the next load-more asks for page 3 again.
                    p--
                }else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
