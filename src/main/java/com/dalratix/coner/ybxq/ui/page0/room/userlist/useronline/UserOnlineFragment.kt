/*
 * Shows a paged list of a room's online users and lets the viewer open a user's personal page,
 * change their manager status or kick them out. Refresh and load-more both go through the view
 * model's roomOnLine, and the observers turn its success, error and completion signals back into
 * list updates. The page counter p is shared by the listener callbacks and the result observer.
 * Listeners are attached through adapter?., so they only take effect if initAll has created the
 * adapter first.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_user_online.*
import org.jetbrains.anko.internals.AnkoInternals

class UserOnlineFragment : BaseFragment<UserOnLineViewModel>() {

    var room_id: String = ""
    var role: Int = 0
    var chatrooms: String = ""
    /**
     * One-based page number, incremented before each load-more request and decremented when that
     * page comes back empty or fails. For example, p=2 becomes 3 on load-more and returns to 2 if
     * page 3 is empty, so the next pull asks for page 3 again.
     */
    var p: Int = 1
    var adapter: OnlineUserAdapter2? = null

    companion object {
        fun newInstance(args: Bundle?): UserOnlineFragment {
            val fragmet = UserOnlineFragment()
            fragmet.arguments = args
            return fragmet
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_online
    }

    override fun initAll() {
        // Missing arguments fall back to an empty string and role 0.
        room_id = arguments?.getString("id") ?: ""
        chatrooms = arguments?.getString("chatrooms") ?: ""
        role = arguments?.getInt("role", 0) ?: 0

        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = OnlineUserAdapter2(ArrayList(), role)
        rv.adapter = adapter
        // The refresh listener is set in setListener, so this first load uses page 1.
        srl?.autoRefresh()

    }


    override fun setListener() {
        // The next page loads only when the user pulls up, not automatically at the end of the
        // list.
        srl.setEnableAutoLoadMore(false)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.roomOnLine(room_id, p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.roomOnLine(room_id, p)
            }

        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            AnkoInternals.internalStartActivity(requireActivity(), PersonalPageActivity::class.java, arrayOf("user_id" to item?.user_id, "room_id" to room_id, "chatrooms" to chatrooms))
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                // The same button toggles manager status: 0 grants it, 1 removes it. Any other
                // value does nothing.
                R.id.btn_remove -> {
                    when {
                        item?.manager == 0 -> mViewModel.setRoomManager(room_id, item?.user_id ?: "")
                        item?.manager == 1 -> mViewModel.deleteRoomManager(room_id, item?.user_id ?: "", position)
                    }
                }
                R.id.btn_kickout -> {
                    when {
                        item?.manager == 0 -> {
                            mViewModel.kickOutRoom(room_id, item?.user_id ?: "", item?.nickname ?: "")
                        }
                        // A manager is not kicked out; this button only removes their manager
                        // status.
                        item?.manager == 1 -> mViewModel.deleteRoomManager(room_id, item?.user_id ?: "", position)
                    }
                }
            }
        }
        observe(mViewModel.setRoomManager) {
            (activity as UserListActivity).refresh()
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
        observe(mViewModel.deleteRoomManager) {
            (activity as UserListActivity).refresh()
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }

        //踢出成功发送socket
        observe(mViewModel.kickOutRoom) {
            // The kicked user's id comes from the kick response, not from the clicked item.
            mViewModel.userRoomInfo(room_id, "")
            WebSocketUtils.getInstance().sendData("kickOutRoom", room_id, it.user_id)
        }
        observe(mViewModel.roomOnLineSuccess) {
            // Page 1 replaces the whole list, and an empty result clears it and shows the empty
            // layout.
            if (p == 1) {
                if (it == null || it.size == 0) {
                    adapter?.setNewData(ArrayList<OnlineUserBean>())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    // Undoes the increment from onLoadMore so the empty page is requested again
                    // next time.
                    p--
                } else {
                    adapter?.addData(it)
                }
            }
        }
        observe(mViewModel.roomOnLineError) {
            p--
        }
        observe(mViewModel.roomOnLineComplete) {
            // Both indicators are finished, since this signal does not say whether a refresh or a
            // load-more ended.
            srl?.finishRefresh()
            srl?.finishLoadMore()

        }
    }
/**
 * Starts a pull-to-refresh that reloads the list from page 1.
 */
fun refresh(){
    srl?.autoRefresh()
}

}
