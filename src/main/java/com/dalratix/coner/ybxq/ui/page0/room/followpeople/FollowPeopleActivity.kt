/*
 * Shows the user's follow list as a paged, pull-to-refresh list. Tapping an item's invite view
 * sends that user a ticket built from the room extras in the intent, then closes the screen.
 * Refresh and load-more set the page counter and ask the view model to fetch that page. The view
 * model's list or error LiveData then stops the refresh and load indicators, and either replaces
 * the list, appends to it or rolls the page counter back.
 */
package com.dalratix.coner.ybxq.ui.page0.room.followpeople

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.util.tim.TIMHelper
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_follow_people.*

class FollowPeopleActivity : BaseActivity<FollowPeopleViewModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_follow_people

    // Number of the last page requested, starting at 1. Load-more raises it ahead of the result,
    // so a failure or an empty result lowers it again.
    private var page = 1
    private var adapter: FollowAdapter? = null

    override fun initAll() {
        intent.getStringExtra("room_id")
        intent.getStringExtra("room_name")
        intent.getStringExtra("popularity")
        intent.getStringExtra("headUrl")

        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = FollowAdapter(mutableListOf<FollowPeopleBean>())
        rv.adapter = adapter
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_invite -> {//关注
                    adapter ?: return@setOnItemChildClickListener
                    // Room id, name and head URL fall back to empty strings when their extras are
                    // missing; popularity defaults to 0 and is sent as text.
                    TIMHelper(adapter!!.getItem(position).user_id).sendPlaneTicket(intent.getStringExtra("room_id") ?: "",
                        intent.getStringExtra("room_name") ?: "", intent.getIntExtra("popularity", 0).toString(), intent.getStringExtra("headUrl") ?: "")
                    finish()
                }
            }
        }
        // Starts a refresh, which runs onRefresh and loads page 1 with no pull from the user.
        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.userFollowList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the view model gets the next page number, for
                // example 1 becomes 2.
                page++
                mViewModel.userFollowList(page)
            }
        })
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // A failed load-more goes back one page, for example from 3 to 2, so the next pull
            // asks for 3 again; page 1 is never lowered.
            if (page > 1) page--
        }
        observe(mViewModel.userFollowList) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Page 1 replaces the whole list, and an empty result shows the empty layout instead
            // of keeping stale rows.
            if (page == 1) {
                if (it.isNullOrEmpty()) {
                    adapter?.setNewData(mutableListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else adapter?.setNewData(it)
            } else {
                if (it.isNullOrEmpty()) {
                    // An empty later page means there is nothing more to load, so the counter is
                    // undone and the next load-more asks for the same page number.
                    page--
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
