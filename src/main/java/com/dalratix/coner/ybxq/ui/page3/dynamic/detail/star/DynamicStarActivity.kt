/*
 * Shows the paged list of users who liked a dynamic, whose id comes from the "id" extra. initAll
 * sets up the list and requests page 1. setListener wires pull-to-refresh and load-more, and each
 * calls the view model with the page counter p. A single observer uses p to decide whether results
 * replace the list or extend it. Tapping an avatar opens that user's personal page.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_dynamic_star.*
import org.jetbrains.anko.startActivityForResult

/**
 * 点赞列表
 */
class DynamicStarActivity : BaseActivity<DynamicStarViewModel>() {
    override fun getLayoutRes() = R.layout.activity_dynamic_star

    var adapter: DynamicStarAdapter? = null
    /**
     * Page most recently requested: it starts at 1, rises before each load-more and is reset to 1
     * on refresh.
     */
    var p = 1
    var id = ""

    override fun initAll() {
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id")!!
        }
        recycler.setLayoutManager(LinearLayoutManager(mContext))
        adapter = DynamicStarAdapter(mutableListOf())
        recycler.adapter = adapter
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.headImg -> {
                        startActivityForResult<PersonalPageActivity>(0, "user_id" to (adapter.data[position] as StarBean).user_id)
                    }
                }
            }
        })

        mViewModel.getLikeList(id, p)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        //-- 刷新
        srl.setEnableAutoLoadMore(true)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.getLikeList(id, p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.getLikeList(id, p)
            }

        })

        // p is read when the response arrives, so any page-1 result replaces the list, even a null
        // or empty one.
        observe(mViewModel.getLikeList) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            when {
                p == 1 -> adapter?.setList(it)
                // An empty later page moves p back to the last page that returned rows, shows the
                // empty layout and stops further load-more.
                it == null || it.size == 0 -> {
                    p--
                    adapter?.setEmptyView(R.layout.layout_empty)
                    srl?.finishLoadMoreWithNoMoreData()
                }
                else -> adapter?.addData(it)
            }
        }
    }

}
