/*
 * Shows hot rooms in a two-column grid and loads them page by page through HotRoomViewModel.
 * Load-more raises pageNumber and asks for the next page, while onResume or a bus event with code
 * 1 resets to page 1. The roomList observer replaces the list on page 1 and appends on later
 * pages. It steps pageNumber back when a later page is empty or the request fails. initAll
 * registers on the event bus and onDestroy unregisters; setListener's adapter?. calls do nothing
 * while adapter is still null.
 */
package com.dalratix.coner.ybxq.ui.page0.home.hotroom

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.view.GridSpacingItemDecoration
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.home.labelroom.LabelAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 文件名：HotRoomFragment
 * 描    述：热门房间
 */
class HotRoomFragment :BaseFragment<HotRoomViewModel>(){

    /**
     * Created in initAll; stays null before that.
     */
    private var adapter :LabelAdapter?=null
    /**
     * Read from arguments; only compared with the data of bus events with code 1.
     */
    private var pageIndex = 0


    override fun initAll() {
        // Falls back to 0 when there are no arguments or no such key.
        pageIndex = arguments?.getInt("pageIndex",0)?:0
        EventBusUtils.register(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false))
        adapter = LabelAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // pageNumber is already 1 from its initializer, so this asks for the first page.
        mViewModel.hotRoom(pageNumber)

        // Pull-to-refresh is off, so page 1 is reloaded only by onResume or a matching bus event.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // For example, with page 1 shown, load-more requests page 2.
            pageNumber +=1
            mViewModel.hotRoom(pageNumber)
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_label

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1, so the observer takes the replace branch.
        refresh()
    }

    private fun refresh() {
        // Resetting to 1 makes the next reply replace the list instead of appending.
        pageNumber =1
        mViewModel.hotRoom(pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initAll.
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Only code 1 is handled, and its data must be an Int; the page reloads only when that
        // value equals this fragment's pageIndex.
        when(event.code){
            1->
                if((event.data as Int) == pageIndex)
                    refresh()
        }
    }

    /**
     * Set when the object is built, so it is 1 before initAll runs.
     */
    private var pageNumber = 1

    override fun setListener() {
        //单击事件
        adapter?.setOnItemChildClickListener { a, view, position ->
            adapter?.getItem(position)?.let {room->
                when(view.id) {
                    R.id.itemRootView -> {
                        //跳入房间
                        activity?.let {
                            // A tap anywhere on the item opens that room as a normal room.
                            RoomFactory.startRoom(it, room.id, RoomFactory.NORMAL_ROOM)
                        }
                    }
                }
            }

        }

        //长按事件
        adapter?.setOnItemChildLongClickListener { a, view, position ->
            adapter?.getItem(position)?.also {room->
                when(view.id) {
                    R.id.itemRootView -> {
                        //跳入房间
                        activity?.let {
                            RoomFactory.startRoom(it, room.id, RoomFactory.NORMAL_ROOM)
                        }
                        // Returning true consumes the long press.
                        return@setOnItemChildLongClickListener true
                    }
                }
            }
            // Reached when the item is missing or the view is not itemRootView.
            return@setOnItemChildLongClickListener false
        }

        // A failed load ends the spinners as a reply does, and a failed load-more steps back.
        observe(mViewModel.requestError) {
            EventBusUtils.post(EventBusUtils.EventMessage(3, 0))
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
            // The floor is 1: a failed page 3 leaves 2, so the next load-more asks for page 3
            // again.
            if (pageNumber > 1) pageNumber--
        }
        observe(mViewModel.roomList){
            // Posted on every reply, just as on the error path.
            EventBusUtils.post(EventBusUtils.EventMessage(3, 0))
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()

            if (pageNumber == 1) {
                if (it.isNullOrEmpty()) {
                    adapter?.setList(arrayListOf())
                    // An empty first page clears the old rows and shows the empty layout.
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setList(it)
                }
            } else {
                if (it.isNullOrEmpty()) {
                    // An empty later page steps back, for example from 4 to 3, then posts code 4.
                    pageNumber--
                    EventBusUtils.post(EventBusUtils.EventMessage(4, 0))
                } else {
                    // Adds the rows after those already shown.
                    adapter?.addData(it)
                }
            }

        }

    }
}
