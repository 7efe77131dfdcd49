/*
 * Shows a paged gift list for the type given in the fragment arguments, and opens
 * PersonalPageActivity when a row's nickname is tapped. initAll reads type once. That same value
 * drives MyGiftAdapter's labels, every getMyGiftList request and the click target, so they stay
 * consistent. Paging works as a refresh-and-load-more cycle: refresh requests page 1 and replaces
 * the list, load-more requests the next page and appends it. An empty later page or a requestError
 * moves page back by one.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift.receiveandgive

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.mygift.MyGiftViewModel
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_my_gift.*
import org.jetbrains.anko.startActivity

class ReceiveAndGiveGiftFragment :BaseFragment<MyGiftViewModel>(){

    companion object {
        fun newInstance(args: Bundle?) : ReceiveAndGiveGiftFragment {
            var fragment = ReceiveAndGiveGiftFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_gift
    }

    private var LAdapter : MyGiftAdapter ?= null

    private var page = 1
    /**
     * Starts at 1 and is overwritten in initAll before any request is made.
     */
    private var type = 1
    private var t = ""

    override fun initAll() {
        // Both missing arguments and a missing key give 1. For example, newInstance(null) yields
        // type 1.
        type = arguments?.getInt("type",1)?:1
        rv.layoutManager = LinearLayoutManager(mContext)
        LAdapter = MyGiftAdapter(type, mutableListOf())
        rv.adapter = LAdapter
        srl?.autoRefresh()
    }
    override fun setListener() {
        super.setListener()
        // Auto load-more is off, so further pages load only on an explicit pull-up.
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mViewModel.getMyGiftList(type,page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.getMyGiftList(type,page)
            }
        })
        LAdapter?.setOnItemClickListener { adapter, view, i ->
        }
        // Only the nickname view is registered as a child click view in MyGiftAdapter, so this
        // listener reacts only to that view.
        LAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = LAdapter?.getItem(i)
            if(view.id == R.id.tv_gift_from && item != null){
                // Type 1 opens the profile for item.user_id and type 2 for item.gift_user,
                // matching the nickname shown for each type. Other types open nothing.
                when(type){
                    1 -> activity?.startActivity<PersonalPageActivity>("user_id" to item.user_id)
                    2 -> activity?.startActivity<PersonalPageActivity>("user_id" to item.gift_user)
                }
            }
        }
        observe(mViewModel.giftList){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // For example, a refresh with an empty result clears the list and shows layout_empty.
            // If page 2 returns items, they are appended after page 1.
            if(page == 1){
                if(it == null || it.size == 0){
                    LAdapter?.setList(mutableListOf())
                    LAdapter?.setEmptyView(R.layout.layout_empty)
                }else{
                    LAdapter?.setList(it)
                }
            }else{
                // An empty later page leaves the list unchanged and moves page back, so the next
                // pull requests the same page again.
                if(it == null || it.size==0){
                    page--
                }else{
                    LAdapter?.addData(it)
                }
            }

        }
        observe(mViewModel.requestError){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // An error on a later page steps page back by one, matching the increment made in onLoadMore.
            if(page > 1) page--
        }
    }
}
