/*
 * Shows a paged two-column grid of rooms, filtered by the type_id, keyword and user_id fragment
 * arguments. Every page goes through LabelViewModel.roomList. The roomList observer checks the
 * shared counter p: page 1 replaces the list and later pages are appended. refresh() resets p to 1
 * and runs on each onResume, and also on an EventBus code-1 message that carries this fragment's
 * pageIndex. Load-more increments p.
 */
package com.dalratix.coner.ybxq.ui.page0.home.labelroom

import androidx.recyclerview.widget.GridLayoutManager
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.view.GridSpacingItemDecoration
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_label.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LabelRoomFragment : BaseFragment<LabelViewModel>() {

    private var type_id = ""

    private var keyword = ""

    private var user_id = ""

    private var pageIndex = 0

    private var adapter: LabelAdapter?  = null


    override fun initAll() {

        type_id = arguments?.getString("type_id","") ?: ""

        keyword = arguments?.getString("keyword","") ?: ""

        user_id = arguments?.getString("user_id","") ?: ""

        // getInt returns 0 for a missing key, and this value is compared with the event data in
        // onReceiveEvent.
        pageIndex = arguments?.getInt("pageIndex")  ?: 0


        // This is balanced by unregister in onDestroy. Without it, onReceiveEvent never fires.
        EventBusUtils.register(this)


        recyclerView.layoutManager = GridLayoutManager(activity, 2)

        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false)
        )

        val dataArr = mutableListOf<RoomListBean>()

        adapter = LabelAdapter(dataArr)
        recyclerView.adapter = adapter

        // p is still 1 here because its property initializer runs before initAll.
        getMViewModel().roomList(type_id,keyword,user_id,p)

        srl.setEnableRefresh(false)

        srl.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // p is incremented before the request so the observer appends. If the page comes
                // back empty, the observer rolls p back.
                p++
                getMViewModel().roomList(type_id,keyword,user_id,p)
            }

        })



    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }



    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        // With p at 1, the observer replaces the adapter data instead of appending to it.
        p = 1
        getMViewModel().roomList(type_id,keyword,user_id,p)
    }


    private var p = 1



    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Only code-1 messages whose Int data equals pageIndex reload, so data 2 reloads only the
        // fragment with pageIndex 2.
        if (event.code == 1) {
            val tabbar = event.data as Int
            if (tabbar == pageIndex) {
                refresh()
            }
        }
    }




    override fun setListener() {

        adapter?.setOnItemChildClickListener { adapter, view, position ->

            val item = this.adapter?.getItem(position)

            if (item != null) {

                if (view.id == R.id.itemRootView) {
                    activity?.let { act ->
                        RoomFactory.startRoom(act,item.id,RoomFactory.NORMAL_ROOM)
                    }
                }
            }

        }


        adapter?.setOnItemChildLongClickListener { baseQuickAdapter, view, position ->

            val item = adapter?.getItem(position)

            var isConsumed = false

            if (item != null) {
                if (view.id == R.id.itemRootView) {
                    activity?.let {
                        RoomFactory.startRoom(it,item.id,RoomFactory.NORMAL_ROOM)
                    }
                    isConsumed = true
                }
            }

            // The long press is reported as handled only for itemRootView.
            isConsumed

        }


        observe(getMViewModel().roomList) {

            // Code 3 is posted on every response, empty or not, before the list changes.
            EventBusUtils.post(EventBusUtils.EventMessage(3,0))

            srl.finishLoadMore()

            if(p ==1 ){
                if (it !=null && it.size !=0){
                    adapter?.setNewData(it)
                }else{
                    adapter?.setNewData(ArrayList())
                    adapter?.setEmptyView(R.layout.layout_empty)
                }
            }else{
                if (it !=null && it.size !=0){
                    adapter?.addData(it)
                }else{
                    // This undoes the onLoadMore increment, so p goes from 3 back to 2 and the
                    // next load-more asks for page 3 again.
                    p -=1
                    EventBusUtils.post(EventBusUtils.EventMessage(4,0))
                }
            }
        }

    }


    override fun getLayoutRes(): Int = R.layout.fragment_label

}
