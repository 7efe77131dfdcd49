/*
 * Shows a paged list of dynamic items that DynamicViewModel fetches, driven by a
 * SmartRefreshLayout: a refresh reloads page 1 and a load-more asks for the next page. Arguments
 * choose the list type, topic and user. Only the default case (type 1, topic 0, no user) adds a
 * header with a two-column grid of at most four topics. Page-1 results replace the adapter
 * contents and later pages append to them. EventBus codes 9000 and 9001 reload the list or drop
 * one item; registration in initAll is undone in onDestroyView.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.adapter.DynamicAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.FooterDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.UserDynamic
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release.TopicBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : BaseFragment<DynamicViewModel>() {
    private var adapter: DynamicAdapter? = null
    private var topicAdapter: TopicAdapter? = null
    private var topic_id: Int = 0
    private var longitude: String = ""
    private var latitude: String = ""
    /**
     * Page last requested: onLoadMore increments it before asking, onRefresh and both event codes
     * reset it to 1, and an empty later page decrements it back.
     */
    private var page = 1
    private var type: Int = 1
    private var user_id: String = ""
    override fun getLayoutRes(): Int {
        return R.layout.fragment_dynamic
    }

    override fun initAll() {
        arguments?.let {
            // Missing arguments fall back to type 1, topic 0 and an empty user id.
            type = it.getInt(TYPE, 1)
            topic_id = it.getInt(TOPIC_ID, 0)
            user_id = it.getString(USER_ID, "")
        }
        EventBusUtils.register(this)
        requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).layoutManager =  LinearLayoutManager(context)
        adapter = DynamicAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.dynamicRecycler).adapter = adapter

        // The topic header is added only for type 1 with no topic and no user.
        if (type == 1 && topic_id == 0){
            if (user_id.isNullOrEmpty()){
                val headView = layoutInflater.inflate(R.layout.layout_dynamic_top, null)
                topicAdapter = TopicAdapter(mutableListOf())
                headView.findViewById<RecyclerView>(R.id.topicRecycler).layoutManager = GridLayoutManager(context, 2)
                headView.findViewById<RecyclerView>(R.id.topicRecycler).adapter = topicAdapter
                adapter?.addHeaderView(headView)
                // Keeps the topic header on screen when the empty view replaces the list.
                adapter?.headerWithEmptyEnable = true
                // The topic result arrives in the getTopic observer below, which fills
                // topicAdapter.
                mViewModel.getTopic(2)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mViewModel.getList(type, page, user_id, topic_id)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mViewModel.getList(type, page, user_id, topic_id)
            }
        })

        // Triggers onRefresh, so the first page is requested here; the listener must already be
        // set or nothing would load.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()

        observe(mViewModel.getList) { dataList: List<DynamicListBean> ->
            run {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                // For page 1 the list is rebuilt with a FooterDynamic(0) node first, followed by
                // one UserDynamic per result. For example, 3 results give 4 nodes with the footer
                // at index 0.
                if (page == 1){
                    val dr = mutableListOf<BaseNode>()
                    val nodeData = mutableListOf<BaseNode>()
                    val nodeData2 = mutableListOf<BaseNode>()
                    dr.add(FooterDynamic(0))
                    for (item:DynamicListBean in dataList){
                        nodeData.add(UserDynamic(item))
                    }
                    nodeData2.addAll(dr)
                    nodeData2.addAll(nodeData)
                    // An empty first page shows no footer node, only the empty view, and disables
                    // further load-more.
                    if (dataList.size ==0){
                        adapter?.setList(nodeData)
                        adapter?.setEmptyView(R.layout.layout_empty)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                    }else{
                        adapter?.setList(nodeData2)
                    }
                }else{
                    if(dataList.size != 0){
                        val nodeData = mutableListOf<BaseNode>()
                        for (item:DynamicListBean in dataList){
                            nodeData.add(UserDynamic(item))
                        }
                        adapter?.addData(nodeData)
                    }
                    else{
                        // Undoes the increment from onLoadMore. For example, if page 3 comes back
                        // empty, page returns to 2 and loading stops until a refresh resets it to
                        // 1.
                        page--
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
        observe(mViewModel.getTopic) { list: List<TopicBean> ->
            run{
                // Show at most the first four topics
                topicAdapter?.setList(list.subList(0, minOf(list.size, 4)))
            }
        }
    }

    /**
     * The first factory leaves USER_ID unset and the second leaves TOPIC_ID unset, so initAll
     * reads "" or 0 for the missing one.
     */
    companion object {
        @JvmStatic
        fun newInstance(type: Int, topic_id:Int = 0) =
            DynamicFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, type)
                    putInt(TOPIC_ID, topic_id)
                }
            }

        @JvmStatic
        fun newInstance(type: Int, user_id: String) =
            DynamicFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, type)
                    putString(USER_ID, user_id)
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when(event.code){
            // A dynamic was deleted
            9001->{
                // For fromType 1 the item is removed locally at position, an index into
                // adapter.data. Any other fromType reloads page 1.
                val map = event.data as Map<String, Int>
                if (map["fromType"] == 1){
                    map["position"]?.let {position->
                        adapter?.data?.removeAt(position)
                        // Adapter positions count header views, so the notify index is shifted.
                        // For example, with one header, position 2 notifies item 3.
                        adapter?.notifyItemRemoved(position + (adapter?.headerLayoutCount ?: 0))
                    }
                }else{
                    page=1
                    mViewModel.getList(type, page, user_id, topic_id)
                }
            }
            // Reloads the first page.
            9000->{
                page=1
                mViewModel.getList(type, page, user_id, topic_id)
            }
        }
    }
    /**
     * Pairs with the register call in initAll.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }
}
