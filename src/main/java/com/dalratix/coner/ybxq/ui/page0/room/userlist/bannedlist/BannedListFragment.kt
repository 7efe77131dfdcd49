/*
 * Lists the users muted in one room and lets each one be unmuted. Pull-to-refresh asks the view
 * model for the room's list, and the result fills the blacklist adapter, or shows the empty layout
 * when there are no rows. A row's remove button sends a delete request that carries the row's
 * position. The delete result removes that row and posts event 108 with the nickname.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.bannedlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist.BannedListViewModel
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackListAdapter
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackListBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import kotlinx.android.synthetic.main.fragment_banned_list.*

//禁言列表
class BannedListFragment : BaseFragment<BannedListViewModel>() {

	companion object {
		fun newInstance(args: Bundle?): BannedListFragment {
			val fragment = BannedListFragment()
			fragment.arguments = args
			return fragment
		}
	}

	private var adapter: BlackListAdapter? = null

	// Room id read from the "id" argument; if the argument is absent the id is left empty.
	var roomId = ""

	// Page number: page 1 replaces the list and any higher page appends to it.
	var p = 1

	override fun getLayoutRes(): Int {
		return R.layout.fragment_banned_list
	}

	override fun initAll() {
		roomId = arguments?.getString("id") ?: ""

		rv.layoutManager = LinearLayoutManager(mContext!!)
		adapter = BlackListAdapter(arrayListOf())
		rv.adapter = adapter
		// Starts the refresh animation, and the refresh listener set below sends the first list
		// request.
		srl?.autoRefresh()
	}

	override fun setListener() {
		super.setListener()
		srl?.setOnRefreshListener {
			mViewModel.roomForbidList(roomId)
		}
		adapter?.setOnItemChildClickListener { a, view, position ->
			val item = adapter?.getItem(position)
			when (view.id) {
				R.id.btn_remove -> {
					if (item != null) {
						// The position goes with the request so that the delete result can say
						// which row to drop.
						mViewModel.deleteRoomForbid(roomId, item.user_id, item.nickname, position)
					}
				}
			}
		}
		// An add result reloads the whole list; a removal drops its row below.
		observe(mViewModel.addBlackUser) {
			mViewModel.roomForbidList(roomId)
		}
		observe(mViewModel.requestError) {
			srl?.finishRefresh()
			srl?.finishLoadMore()
		}
		observe(mViewModel.roomForbidList) { rows ->
			// The room's rows are read as the rows the blacklist adapter shows.
			val it = JSON.parseArray(JSON.toJSONString(rows), BlackListBean::class.java)
			srl?.finishRefresh()
			srl?.finishLoadMore()
			if (p == 1) {
				if (it == null || it.size == 0) {
					adapter?.setNewData(arrayListOf())
					adapter?.setEmptyView(R.layout.layout_empty)
				} else
					adapter?.setNewData(it)
			} else {
				if (it == null || it.size == 0) {
					// An empty later page steps p back, so p stays at the last page that had rows.
					p--
				} else
					adapter?.addData(it)
			}
		}
		observe(mViewModel.deleteRoomForbid) {
			EventBusUtils.post(EventBusUtils.EventMessage(108, it.nickname))
			adapter?.remove(it.position)
			// Removing the last row leaves no data, so the empty layout is shown, just as on a
			// first empty load.
			if (adapter?.data == null || adapter?.data?.size == 0) {
				adapter?.setNewData(arrayListOf())
				adapter?.setEmptyView(R.layout.layout_empty)
			}
		}
	}
}
