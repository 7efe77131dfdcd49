/*
 * Lists followed people page by page and returns the one picked with invite to the calling screen.
 * SmartRefreshLayout drives paging: refresh resets pageNumber to 1, and load more increments it,
 * each asking the view model for that page. Results arrive through the userFollowList observer,
 * which replaces the list on page 1 and appends on later pages. requestError only stops the
 * indicators and rolls the page back.
 */
package com.dalratix.coner.ybxq.ui.page0.room.followpeople

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FollowActivity : BaseActivity<FollowPeopleViewModel>() {

    /**
     * A 1-based page index, incremented before a load-more request and rolled back when that page
     * fails or comes back empty.
     */
    private var pageNumber = 1
    private var adapter: FollowAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_follow
    }

    private var bean: FollowPeopleBean? = null
    override fun initAll() {
        intent.getStringExtra("room_id")
        intent.getStringExtra("room_name")
        intent.getStringExtra("popularity")
        intent.getStringExtra("headUrl")
        //关注
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        adapter = FollowAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Tapping invite puts the row's user_id into the result with code 6 and closes the screen.
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_invite->{
                    adapter?.run {
                        val intent = Intent()
                        intent.putExtra("user_id", getItem(position).user_id)
                        setResult(6, intent)
                        finish()
                    }
                }
            }
        }

        // Starting an automatic refresh triggers onRefresh, which loads page 1.
        findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Auto load-more is off, so later pages load only on the user's pull-up gesture.
        findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNumber++
                mViewModel.userFollowList(pageNumber)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                mViewModel.userFollowList(pageNumber)
            }
        })
        observe(mViewModel.requestError) {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            // Undoes the increment made by onLoadMore, so the next load more asks for the same
            // page again.
            pageNumber--
        }
        observe(mViewModel.userFollowList) {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            bean = it?.getOrNull(pageNumber)
            // Page 1 replaces the adapter data; an empty or null result clears the list and shows
            // the empty layout.
            if (pageNumber == 1) {
                if (it == null || it.size == 0) {
                    adapter?.setNewData(ArrayList())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    // For example, if page 3 comes back empty, pageNumber returns to 2, and the
                    // next load more requests page 3 again.
                    pageNumber--
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
