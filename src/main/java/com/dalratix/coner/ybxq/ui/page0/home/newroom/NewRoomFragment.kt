/*
 * Shows a two-column grid of rooms fetched page by page from NewRoomViewModel; pull-to-refresh is
 * disabled and load-more steps the page counter p. Page 1 is requested in initAll, again on every
 * onResume, and whenever an event with code 1 carries this fragment's pageIndex. Replies and
 * errors both post an event with code 3, and an empty later page also posts code 4. Page 1
 * replaces the list while later pages are appended. Tapping or long-pressing a row's root view
 * opens that room as a normal room.
 */
package com.dalratix.coner.ybxq.ui.page0.home.newroom

import androidx.recyclerview.widget.GridLayoutManager

import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.view.GridSpacingItemDecoration
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.home.labelroom.LabelAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.util.EventBusUtils

import kotlinx.android.synthetic.main.fragment_label.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewRoomFragment : BaseFragment<NewRoomViewModel>() {
    private var adapter: LabelAdapter? = null
    /**
     * Holds the page last requested, starting at 1. It steps back when a later page fails or comes
     * back empty, so the next load-more asks for that page again.
     */
    private var p = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_label
    }

    private var pageIndex = 0

    override fun initAll() {
        // Missing arguments give index 0, so such a fragment reacts to code 1 events whose data is
        // 0.
        pageIndex = arguments?.getInt("pageIndex") ?: 0
        EventBusUtils.register(this)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false))
        adapter = LabelAdapter(arrayListOf())
        recyclerView.adapter = adapter
        mViewModel.newRoom(p)

        srl.setEnableRefresh(false)
        srl.setOnLoadMoreListener {
            p++
            mViewModel.newRoom(p)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading page 1 on each resume replaces any appended pages when the user returns.
        refresh()
    }

    private fun refresh() {
        p = 1
        mViewModel.newRoom(p)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            1 -> {
                // Code 1 events must carry an Int payload, since any other type makes this cast
                // throw ClassCastException.
                if (event.data as Int == pageIndex) {
                    p = 1
                    mViewModel.newRoom(p)
                }
            }
        }
    }


    override fun setListener() {
        adapter?.setOnItemChildClickListener { _, view, position ->
            val homeBean = adapter?.getItem(position)
            if (homeBean != null && view.id == R.id.itemRootView) {
                activity?.let {
                    RoomFactory.startRoom(it, homeBean.id, RoomFactory.NORMAL_ROOM)
                }
            }
        }
        // A long press opens the room just like a click. It returns true only when it handled the
        // root view, which consumes the gesture.
        adapter?.setOnItemChildLongClickListener { _, view, position ->
            val homeBean = adapter?.getItem(position)
            if (homeBean != null && view.id == R.id.itemRootView) {
                activity?.let {
                    RoomFactory.startRoom(it, homeBean.id, RoomFactory.NORMAL_ROOM)
                }
                true
            } else {
                false
            }
        }

        // A failed load ends the spinners as a reply does, and a failed load-more steps back.
        observe(mViewModel.requestError) {
            EventBusUtils.post(EventBusUtils.EventMessage(3, 0))
            srl.finishLoadMore()
            if (p > 1) p--
        }
        observe(mViewModel.roomList) {
            EventBusUtils.post(EventBusUtils.EventMessage(3, 0))
            srl.finishLoadMore()
            // Page 1 replaces the rows. For example, after p reached 3, a resume sets p to 1 and
            // the reply drops pages 2 and 3, and an empty first page shows the empty layout.
            if (p == 1) {
                if (null == it || it.size == 0) {
                    adapter?.setNewData(arrayListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (null == it || it.size == 0) {
                    // An empty later page means there is no more data, so p goes back, for example
                    // from 4 to 3, and the next load-more asks for 4 again.
                    p--
                    EventBusUtils.post(EventBusUtils.EventMessage(4, 0))
                } else {
                    adapter?.addData(it)
                }
            }
        }
    }
}
