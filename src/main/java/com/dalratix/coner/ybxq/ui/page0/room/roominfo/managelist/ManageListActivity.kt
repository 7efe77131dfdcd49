/*
 * Lists a room's managers in a pull-to-refresh RecyclerView and lets roles other than 2 and 3 add
 * or remove them. Each request goes through ManageViewModel. The observers here handle its results
 * by stopping the refresh animation, filling the adapter, or starting a new load and posting an
 * EventBus message. The refresh listener is the only shown place that requests the list, so
 * autoRefresh is how each reload begins.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.util.EventBusUtils

import kotlinx.android.synthetic.main.activity_manage_list.*

class ManageListActivity : BaseActivity<ManageViewModel>() {
    var id = ""
    var role = 0
    // Page number. While it is 1, each list result replaces the adapter's rows instead of
    // appending to them.
    var p = 1

    var adapter: ManageListAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_manage_list
    }

    override fun initAll() {
        id = intent.getStringExtra("id") ?: ""
        role = intent.getIntExtra("role", 0)
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = ManageListAdapter(arrayListOf(), role)
        rv.adapter = adapter
        // Roles 2 and 3 get no add button. The adapter receives the same role and hides its remove
        // buttons for them.
        if (role == 2 || role == 3) {
            addBtn.visibility = View.GONE
        } else {
            addBtn.visibility = View.VISIBLE
        }
        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        addBtn.setOnClickListener {
            DialogManageAdd(mContext, { t: String ->
                mViewModel.setRoomManager(id, t)
            }).show()
        }

        srl?.setOnRefreshListener {
            mViewModel.roomManagerList(id)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = this@ManageListActivity.adapter?.getItem(position)
            when (view.id) {
                R.id.btn_remove -> {
                    // If no item exists at the position, an empty user ID is sent. The position is
                    // passed along as well.
                    mViewModel.deleteRoomManager(id, item?.user_id ?: "", position)
                }
            }
        }
        // A failed request also stops the refresh and load-more indicators, so they do not keep
        // spinning.
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
        }
        observe(mViewModel.roomManagerList, { t: MutableList<ManageListBean>? ->
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (p == 1) {
                // An empty or null first page clears the old rows and shows the empty layout.
                if (t == null || t.size == 0) {
                    adapter?.setNewData(arrayListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(t)
                }
            } else {
                if (t == null || t.size == 0) {
                    // A later page that comes back empty moves p back to the last page that had
                    // data.
                    p--
                } else {
                    adapter?.addData(t)
                }
            }
        })
        observe(mViewModel.setRoomManager, { t: String ->
            srl?.autoRefresh()
            // After a manager is added, the list reloads and EventBus subscribers receive code 12
            // with empty text.
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        })
        // A successful removal reloads the whole list, so rows shifted by an earlier removal do not
        // matter, and the reloaded first page shows the empty view once the last manager is gone.
        observe(mViewModel.deleteRoomManager, { t: ManageViewModel.DeleteRoomManagerClass ->
            srl?.autoRefresh()
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        })
    }

}
