/*
 * Shows one paged list of interactive notifications. The "type" argument picks the adapter class
 * and is also sent to the view model. Pull-to-refresh asks for page 1 and pull-up asks for the
 * next page. The observer then replaces or appends the rows on the adapter chosen for that type.
 * Tapping an avatar opens that user's personal page.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseLazyFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.startActivity

class InteractFragment : BaseLazyFragment<InteractViewModel>() {
    /**
     * Current page number: set to 1 on refresh, raised by load more, and lowered again when a
     * later page comes back empty.
     */
    var p = 1
    /**
     * Stays 0 until initAll reads the argument; 1, 3 and 4 are the only values the code acts on.
     */
    var type = 0
    /**
     * Held as Any because it may be one of three adapter classes; every use casts it by type.
     */
    var adapter: Any? = null
    override fun initAll() {
        val bundle = arguments
        // With no arguments or no "type" key, adapter stays null and type stays 0, so the
        // observer's when matches no branch.
        if (bundle == null || !bundle.containsKey("type"))
            return
        type = bundle.getInt("type")
        when (type) {
            1 -> {
                // getInt gives 0 when "replyCount" is absent; the count goes into the adapter's
                // constructor.
                val replyCount = bundle.getInt("replyCount")
                requireView().findViewById<RecyclerView>(R.id.rv).apply {
                    this.layoutManager = LinearLayoutManager(mContext)
                }
                // Starts with an empty list; rows arrive only through the observer in setListener.
                adapter = CommentAdapter(replyCount, arrayListOf())
                requireView().findViewById<RecyclerView>(R.id.rv).adapter = this@InteractFragment.adapter as CommentAdapter
                (this@InteractFragment.adapter as CommentAdapter).apply {
                    // Child clicks go to clickHander, which acts only on the ivHead view.
                    this.setOnItemChildClickListener { adapter, view, position ->
                        clickHander(adapter, view, position)
                    }
                }
            }
            // Same setup as type 1, using "likeCount" and StarAdapter.
            3 -> {
                val likeCount = bundle.getInt("likeCount")
                requireView().findViewById<RecyclerView>(R.id.rv).apply {
                    this.layoutManager = LinearLayoutManager(mContext)
                }
                adapter = StarAdapter(likeCount, arrayListOf())
                requireView().findViewById<RecyclerView>(R.id.rv).adapter = this@InteractFragment.adapter as StarAdapter
                (this@InteractFragment.adapter as StarAdapter).apply {
                    this.setOnItemChildClickListener { adapter, view, position ->
                        clickHander(adapter, view, position)
                    }
                }
            }
            // Same setup as type 1, using "followCount" and FollowAdapter.
            4 -> {
                val followCount = bundle.getInt("followCount")
                requireView().findViewById<RecyclerView>(R.id.rv).apply {
                    this.layoutManager = LinearLayoutManager(mContext)
                }
                adapter = FollowAdapter(followCount, arrayListOf())
                requireView().findViewById<RecyclerView>(R.id.rv).adapter = this@InteractFragment.adapter as FollowAdapter
                (this@InteractFragment.adapter as FollowAdapter).apply {
                    this.setOnItemChildClickListener { adapter, view, position ->
                        clickHander(adapter, view, position)
                    }
                }
            }
        }

    }

    /**
     * Casts the row at position to InteractiveNotificationBean and starts the personal page with
     * its user_id; taps on any other child id are ignored.
     */
    private fun clickHander(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.ivHead) {
            val bean = adapter.data[position] as InteractiveNotificationBean
            requireActivity().startActivity<PersonalPageActivity>("user_id" to bean.user_id)
        }
    }

    override fun getLayoutRes(): Int
        = R.layout.fragment_interact

    override fun getContext(): Context = mContext

    /**
     * autoRefresh runs only on the lazy load; it triggers onRefresh, which requests page 1.
     */
    override fun loadData(isLazy: Boolean) {
        if (isLazy) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
        }
    }


    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.apply {
            // Auto load more is off, so the next page is fetched only when the user pulls up.
            this.setEnableAutoLoadMore(false)
            this.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh always restarts from page 1, so the observer replaces the list
                    // instead of appending.
                    p = 1
                    mViewModel.getInteractiveNotification(type, p)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    p++
                    mViewModel.getInteractiveNotification(type, p)
                }

            })
        }
        // Both indicators are stopped whatever started the request, and then the result is routed
        // by type.
        observe(mViewModel.getInteractiveNotification) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            when (type) {
                1 -> {
                    // On page 1 the list is replaced; an empty or null result clears it and shows
                    // the empty layout.
                    if (p == 1) {
                        if (!it.isNullOrEmpty()) {
                            (adapter as CommentAdapter).setNewData(it)
                        } else {
                            (adapter as CommentAdapter).setNewData(arrayListOf())
                            (adapter as CommentAdapter).setEmptyView(R.layout.layout_empty)
                        }
                    } else {
                        if (!it.isNullOrEmpty()) {
                            (adapter as CommentAdapter).addData(it)
                        } else {
                            // An empty later page undoes the increment. For example, p goes 2 and
                            // back to 1, so the next pull-up asks for page 2 again.
                            p--
                        }
                    }
                }
                3 -> {
                    if (p == 1) {
                        if (!it.isNullOrEmpty()) {
                            (adapter as StarAdapter).setNewData(it)
                        } else {
                            (adapter as StarAdapter).setNewData(arrayListOf())
                            (adapter as StarAdapter).setEmptyView(R.layout.layout_empty)
                        }
                    } else {
                        if (!it.isNullOrEmpty()) {
                            (adapter as StarAdapter).addData(it)
                        } else {
                            // Same rollback as type 1, so an empty page is asked for again on the
                            // next pull-up.
                            p--
                        }
                    }
                }
                4 -> {
                    if (p == 1) {
                        if (!it.isNullOrEmpty()) {
                            (adapter as FollowAdapter).setNewData(it)
                        } else {
                            (adapter as FollowAdapter).setNewData(arrayListOf())
                            (adapter as FollowAdapter).setEmptyView(R.layout.layout_empty)
                        }
                    } else {
                        if (!it.isNullOrEmpty()) {
                            (adapter as FollowAdapter).addData(it)
                        } else {
                            // Same rollback for the follow list; on a later page a null result is
                            // treated like an empty one.
                            p--
                        }
                    }
                }
            }
        }
    }

}
