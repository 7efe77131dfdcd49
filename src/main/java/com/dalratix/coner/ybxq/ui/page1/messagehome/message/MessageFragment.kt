package com.dalratix.coner.ybxq.ui.page1.messagehome.message

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseLazyFragment
import com.dalratix.coner.ybxq.ui.page1.interact.InteractActivity
import com.dalratix.coner.ybxq.ui.page1.news.NewsAdapter
import com.dalratix.coner.ybxq.ui.page1.news.NewsVewModel
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page1.systemnewslist.SystemNewsListActivity
import com.dalratix.coner.ybxq.ui.page1.visithistory.VisitHistoryActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The message page: entries to interaction notices, system notices and visitors, then my chats,
 * newest first. A tap on a chat opens it.
 */
class MessageFragment : BaseLazyFragment<NewsVewModel>() {

    private var adapter: NewsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.fragment_message

    override fun initAll() {
        EventBusUtils.register(this)
        conversationRecycler.layoutManager = LinearLayoutManager(mContext)
        adapter = NewsAdapter(mutableListOf())
        conversationRecycler.adapter = adapter
    }

    override fun setListener() {
        interactText.setOnClickListener { mContext.startActivity<InteractActivity>() }
        systemText.setOnClickListener { mContext.startActivity<SystemNewsListActivity>() }
        visitText.setOnClickListener { mContext.startActivity<VisitHistoryActivity>() }
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let {
                mContext.startActivity<ChatActivity>("conversationId" to it.userID)
            }
        }
        mViewModel.systemNews.observe {
            systemCountText.visibility = if (it.count > 0) View.VISIBLE else View.GONE
            systemCountText.text = it.count.toString()
        }
    }

    override fun loadData(first: Boolean) {
        refresh()
    }

    /**
     * Reloads the notice count and the chats, and tells the tab bar the chats' unread total
     * (event 111).
     */
    fun refresh() {
        // A page the pager has not attached (or has let go) has no view model or list to fill.
        if (!isAdded) return
        mViewModel.systemNewsList()
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) {
                val list = result.conversationList
                adapter?.setList(list)
                EventBusUtils.post(EventBusUtils.EventMessage(111, list.sumOf { it.unreadCount }))
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * A new message (102) or a read receipt (112) changes the chats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            102, 112 -> refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
