/*
 * Shows one room's user list for one of two list types, with a remove button on each row. initAll
 * reads the room id and type from the intent, sets up the adapter and starts a refresh. The
 * refresh listener asks the view model for the list that matches the type. The list observers then
 * fill the adapter. A remove tap sends a delete request for that type, and the delete observer
 * posts event 108 and takes the row off the list.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import kotlinx.android.synthetic.main.activity_banned_list.*

class BannedListActivity : BaseActivity<BannedListViewModel>() {

    // Created in initAll. Because of that, setListener must run after initAll, or the child click
    // listener is attached to null and never registered.
    var adapter: BannedListAdapter? = null

    var id: String = ""
    // initAll overwrites this with the intent extra, which defaults to 0. Any type other than 1 or
    // 2 leaves the default title and sends no list or delete request.
    var type: Int = 1

    // Page counter read by the list observers. At 1 a result replaces the rows; above 1 a result
    // is appended.
    var p: Int = 1

    // Prefers the row at the reported position, but only while its nickname still matches;
    // otherwise it falls back to the first row with that nickname. With rows [A, B, C], the call
    // (1, "B") removes index 1. If B has already moved to index 0, the same call removes index 0
    // instead. If no row matches, nothing happens.
    private fun removeRow(position: Int, nickname: String?) {
        val rows = adapter?.data ?: return
        val index = if (position in rows.indices && rows[position]?.nickname == nickname) position
        else rows.indexOfFirst { it?.nickname == nickname }
        if (index >= 0) adapter?.remove(index)
    }

    override fun getLayoutRes(): Int
        = R.layout.activity_banned_list


    override fun initAll() {
        id = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 0)

        when (type) {
            1 -> {
                toolbar.title = "禁言名单"
            }
            2 -> {
                toolbar.title = "禁入名单"
            }
        }

        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = BannedListAdapter(arrayListOf())
        rv.adapter = adapter

        // autoRefresh fires the refresh listener set in setListener, and that listener sends the
        // first list request.
        srl?.autoRefresh()

    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        srl?.setOnRefreshListener {
            when (type) {
                1 -> {
                    mViewModel.roomBannedList(id)
                }
                2 -> {
                    mViewModel.roomForbidList(id)
                }
            }
        }

        // The position is sent with the delete request and comes back in the result; the
        // observer removes the row at that position if its nickname still matches, else the
        // first row with that nickname.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = this.adapter?.getItem(position)
            when (view.id) {
                R.id.btn_remove -> {
                    when (type) {
                        1 -> {
                            // A missing item sends empty strings for user id and nickname. The
                            // position still goes along and comes back in the result.
                            mViewModel.deleteRoomBanned(
                                id,
                                data?.user_id ?: "",
                                data?.nickname ?: "",
                                position
                            )
                        }
                        2 -> {
                            mViewModel.deleteRoomForbid(
                                id,
                                data?.user_id ?: "",
                                data?.nickname ?: "",
                                position
                            )
                        }
                    }
                }
            }
        }


        // Any request error stops both the refresh and load-more indicators, so the spinner never
        // hangs.
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
        }

        observe(mViewModel.roomBannedList) {
            srl?.finishRefresh()
            srl?.finishLoadMore()

            if (p == 1) {
                // An empty first page clears the rows and shows the empty layout instead of
                // leaving stale data.
                if (it == null || it.size == 0) {
                    this.adapter?.setNewData(arrayListOf())
                    this.adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    this.adapter?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    // An empty later page rolls the counter back, so the next load asks for the
                    // same page again.
                    p--
                } else {
                    this.adapter?.addData(it)
                }
            }
        }
        observe(mViewModel.roomForbidList) {
            srl?.finishRefresh()
            srl?.finishLoadMore()

            if (p == 1) {
                if (it == null || it.size == 0) {
                    this.adapter?.setNewData(arrayListOf())
                    this.adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    this.adapter?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    p--
                } else {
                    this.adapter?.addData(it)
                }
            }


        }

        observe(mViewModel.deleteRoomBanned) {
            //发送解禁通知
            EventBusUtils.post(EventBusUtils.EventMessage(108, it.nickname))
            removeRow(it.position, it.nickname)
            // Once the last row is gone, the empty layout is shown.
            if (this.adapter?.data == null || this.adapter?.data?.size == 0) {
                this.adapter?.setNewData(arrayListOf())
                this.adapter?.setEmptyView(R.layout.layout_empty)
            }

        }
        observe(mViewModel.deleteRoomForbid) {
            //发送解禁通知
            EventBusUtils.post(EventBusUtils.EventMessage(108, it.nickname))
            removeRow(it.position, it.nickname)
            if (this.adapter?.data == null || this.adapter?.data?.size == 0) {
                this.adapter?.setNewData(arrayListOf())
                this.adapter?.setEmptyView(R.layout.layout_empty)
            }

        }

    }
}
