/*
 * Shows a paged gift list in a RecyclerView under a pull-to-refresh layout. initAll sets up an
 * empty adapter and calls autoRefresh. A refresh sets page to 1 and a load-more increments it, and
 * each then asks the view model for that page. Results come back through giftList: page 1 replaces
 * the list or shows an empty view, and later pages are appended. An empty later page or a
 * requestError moves page back by one, so the next load-more asks for the same number again.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift.pick

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.mygift.MyGiftViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_my_gift.*

class PickGiftFragment :BaseFragment<MyGiftViewModel>(){

    companion object {
        fun newInstance(args: Bundle?) : PickGiftFragment {
            var fragment = PickGiftFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_gift
    }

    private var LAdapter : GiftPickUpAdapter?= null

    // Holds the page last requested, counted from 1. The giftList observer reads it to choose
    // between replacing and appending, so it must change before each request.
    private var page = 1
    private var t = ""

    override fun initAll() {
        rv.layoutManager = LinearLayoutManager(mContext)
        LAdapter = GiftPickUpAdapter(mutableListOf())
        rv.adapter = LAdapter
        srl?.autoRefresh()
    }

    override fun setListener() {
        // With auto load-more off, the next page is requested only when the user pulls up.
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mViewModel.getPickGiftList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.getPickGiftList(page)
            }
        })
        // Both indicators are finished on every result, whichever of the two started the request.
        observe(mViewModel.giftList){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Page 1 always replaces the adapter's data, so an earlier list is dropped on refresh
            // even when the new result is empty.
            if(page == 1){
                if(it == null || it.size == 0){
                    LAdapter?.setList(mutableListOf())
                    LAdapter?.setEmptyView(R.layout.layout_empty)
                }else{
                    LAdapter?.setList(it)
                }
            }else{
                if(it == null || it.size==0){
                    // An empty later page adds nothing. For example, if page 3 returns nothing,
                    // page goes back to 2 and the next pull asks for 3 again.
                    page--
                }else{
                    LAdapter?.addData(it)
                }
            }
        }
        observe(mViewModel.requestError){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // An error after a load-more steps page back by one, matching the increment made in onLoadMore.
            if(page > 1) page--
        }
    }

}
