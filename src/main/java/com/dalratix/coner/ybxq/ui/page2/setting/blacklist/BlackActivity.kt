/*
 * Shows a paged list of blocked users with pull-to-refresh, load-more and a per-row remove button.
 * initAll attaches an empty BlackListAdapter to the RecyclerView and starts a refresh. setListener
 * wires the refresh callbacks, the remove click and the view-model observers. The page counter p
 * is shared by the callbacks and observers: a refresh resets it and replaces the list, load-more
 * advances it and appends, and an empty page or failed load-more steps it back.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.blacklist

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist.BannedListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BlackActivity : BaseActivity<BannedListViewModel>() {

    /**
     * Current page number, starting at 1; onRefresh resets it, onLoadMore advances it, and the
     * observers can step it back.
     */
    var p = 1

    override fun getLayoutRes(): Int {
        return R.layout.activity_black
    }

    /**
     * Null until initAll runs; setListener reaches it through safe calls, so the item click
     * listener only attaches if initAll has already run.
     */
    private var adapter: BlackListAdapter? = null


    override fun initAll() {
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager;
        val data: MutableList<BlackListBean> = ArrayList()
        adapter = BlackListAdapter(data)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter


        // Starting a refresh here loads page 1 through the onRefresh callback rather than calling
        // the view model directly.
        findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()

    }


    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.userBlackList(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.userBlackList(p)

            }

        })
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            // i is the adapter position of the tapped row.
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = adapter?.getItem(i)
                if (view.id == R.id.btn_remove) {
                    // The id, the value 2 and the position are sent together; the addBlackUser
                    // observer removes whatever value it later emits from the adapter.
                    mViewModel.addBlackUser(item!!.black_id, 2, i)
                }
            }
        })

        observe(mViewModel.requestError, {
            // A failed load-more steps the page back so the same page is requested again.
            if (findViewById<SmartRefreshLayout>(R.id.srl)?.isLoading == true && p > 1) p--
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            // Ending both refresh and load-more clears whichever indicator is currently active.
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        })
        observe(mViewModel.userBlackList, {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()

            // Page 1 replaces the list: a refresh returning 3 items shows exactly those 3, and a
            // null or empty result clears the list and shows layout_empty.
            if (p == 1) {
                if (it == null || it.size == 0) {
                    adapter?.setNewData(ArrayList())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else
                    adapter?.setNewData(it.toMutableList())
            } else {
                // An empty later page means no more data, so p steps back; if p went 2 to 3 and
                // page 3 is empty, p returns to 2 and the next load-more requests 3 again.
                if (it == null || it.size == 0) {
                    p--;
                } else
                    adapter?.addData(it)
            }
        })

        observe(mViewModel.addBlackUser, {
            adapter?.remove(it)
            // Once the last row is removed, the list is reset and the empty view is shown, as in
            // the empty first-page case.
            if (adapter?.data == null || adapter?.data?.size == 0) {
                adapter?.setNewData(ArrayList())
                adapter?.setEmptyView(R.layout.layout_empty)
            }
        })

    }
}
