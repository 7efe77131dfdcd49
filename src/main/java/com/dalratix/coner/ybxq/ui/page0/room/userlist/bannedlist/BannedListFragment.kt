package com.dalratix.coner.ybxq.ui.page0.room.userlist.bannedlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist.BannedListViewModel
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackListAdapter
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

	var roomId = ""

	var p = 1

	override fun getLayoutRes(): Int {
		return R.layout.fragment_banned_list
	}

	override fun initAll() {
		roomId = arguments?.getString("id") ?: ""

		rv.layoutManager = LinearLayoutManager(mContext!!)
		adapter = BlackListAdapter(arrayListOf())
		rv.adapter = adapter
		srl?.autoRefresh()
	}

	override fun setListener() {
		super.setListener()
		srl?.setOnRefreshListener {
			mViewModel.userBlackList(1)
		}
		adapter?.setOnItemChildClickListener { a, view, position ->
			val item = adapter?.getItem(position)
			when (view.id) {
				R.id.btn_remove -> {
					if (item != null) {
						if (item?.black_id != null)
							mViewModel.addBlackUser(item?.black_id!!, 2, position)
					}
				}
			}
		}
		// Any add or remove result reloads the whole list from page 1.
		observe(mViewModel.addBlackUser) {
			mViewModel.userBlackList(1)
		}
		observe(mViewModel.requestError) {
			srl?.finishRefresh()
			srl?.finishLoadMore()
		}
		observe(mViewModel.userBlackList) {
			srl?.finishRefresh()
			srl?.finishLoadMore()
			// Page 1 replaces the rows and shows the empty layout when nothing comes back; later
			// pages append, and an empty later page steps p back.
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
		observe(mViewModel.deleteRoomForbid) {
			EventBusUtils.post(EventBusUtils.EventMessage(108, it.nickname))
			// Removes the row at the position carried by the result; once no rows remain, the
			// empty layout is shown.
			adapter?.remove(it.position)
			if (adapter?.data == null || adapter?.data?.size == 0) {
				adapter?.setNewData(arrayListOf())
				adapter?.setEmptyView(R.layout.layout_empty)
			}
		}
	}
}
