/*
 * Shows a room's managers and lets the viewer open a manager's personal page or remove that
 * manager. The role argument goes to the adapter. Pull-to-refresh or refresh() asks the view model
 * for the list, which fills the adapter or shows the empty layout. Set and delete results change
 * no rows here; they call refresh() on the hosting UserListActivity and post event 12.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.usermanager

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist.ManageListAdapter
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist.ManageViewModel
import com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import kotlinx.android.synthetic.main.fragment_user_manager.*
import org.jetbrains.anko.support.v4.startActivity

class UserManagerFragment : BaseFragment<ManageViewModel>() {

	companion object {
		fun newInstance(args: Bundle?): UserManagerFragment {
			val fragment = UserManagerFragment()
			fragment.arguments = args
			return fragment
		}
	}

	var adapter: ManageListAdapter? = null

	var room_id = ""
	var chatrooms = ""
	var role = 0

	var p = 1

	override fun getLayoutRes(): Int {
		return R.layout.fragment_user_manager
	}

	override fun initAll() {
		room_id = arguments?.getString("id") ?: ""
		chatrooms = arguments?.getString("chatrooms") ?: ""
		// Role falls back to 0 when the arguments are null or have no role.
		role = arguments?.getInt("role", 0) ?: 0
		rv.layoutManager = LinearLayoutManager(mContext!!)
		adapter = ManageListAdapter(arrayListOf(), role)
		rv.adapter = adapter
		srl?.autoRefresh()
	}

	override fun setListener() {
		srl?.setOnRefreshListener {
			mViewModel.roomManagerList(room_id)
		}
		adapter?.setOnItemClickListener { a, view, i ->
			val item = adapter?.getItem(i)
			// Passes the room id and chatrooms values along with the user id; a null item sends a
			// null user id.
			startActivity<PersonalPageActivity>("user_id" to item?.user_id, "room_id" to room_id,
					"chatrooms" to chatrooms
			)
		}
		adapter?.setOnItemChildClickListener { a, view, position ->
			val item = adapter?.getItem(position)
			when (view.id) {
				R.id.btn_remove -> {
					// A missing item sends an empty user id instead of skipping the request.
					mViewModel.deleteRoomManager(room_id, item?.user_id ?: "",
							position)
				}
			}
		}
		observe(mViewModel.requestError) {
			srl?.finishRefresh()
			srl?.finishLoadMore()
		}
		observe(mViewModel.roomManagerList) {
			srl?.finishRefresh()
			srl?.finishLoadMore()
			// Page 1 replaces the rows and later pages append them; an empty later page steps p
			// back.
			if (p == 1) {
				if (it == null || it.size == 0) {
					adapter?.setNewData(arrayListOf())
					adapter?.setEmptyView(R.layout.layout_empty)
				} else
					adapter?.setNewData(it)
			} else {
				if (it == null || it.size == 0) {
					p--
				} else
					adapter?.addData(it)
			}
		}
		observe(mViewModel.setRoomManager) {
			(activity as UserListActivity).refresh()
			EventBusUtils.post(EventBusUtils.EventMessage(12,""))
		}
		observe(mViewModel.deleteRoomManager) {
			(activity as UserListActivity).refresh()
			EventBusUtils.post(EventBusUtils.EventMessage(12,""))
		}

	}

	/**
	 * Lets code outside the fragment run the list request again by triggering the refresh
	 * listener.
	 */
	fun refresh() {
		srl?.autoRefresh()
	}
}
