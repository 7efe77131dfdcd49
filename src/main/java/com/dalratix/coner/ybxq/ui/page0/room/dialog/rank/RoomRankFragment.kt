/*
 * Shows a rich or charm ranking list inside a room dialog. initAll reads id, rankType and dateType
 * from the arguments, builds a vertical list backed by an empty RankAdapter, and asks
 * RankViewModel for the matching list. setListener then watches both ViewModel lists and pushes
 * any non-null list into the same adapter. Tapping a row's avatar or nickname opens that row's
 * gift_user page.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.rank

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.rank.RankAdapter
import com.dalratix.coner.ybxq.ui.page0.rank.RankViewModel
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import kotlinx.android.synthetic.main.fragment_rank.*
import org.jetbrains.anko.internals.AnkoInternals

class RoomRankFragment : BaseFragment<RankViewModel>() {

    private var adapter: RankAdapter? = null
    private var textColor: Int = 0
    private var rankType = "rich"
    private var dateType = 1
    private var id = ""

    override fun getLayoutRes(): Int = R.layout.fragment_rank

    override fun initAll() {
        arguments?.let {
            if (it.containsKey("id")) {
                // A missing key or a null value leaves id as the empty string that is then sent
                // with the request.
                id = it.getString("id") ?: ""
            }
        }
        // Any rankType other than "rich" or "charm" sends no request, so the list stays empty.
        rankType = arguments?.getString("rankType") ?: "rich"
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 only applies when
        // arguments itself is null.
        dateType = arguments?.getInt("dateType") ?: 1
        //绘制列表
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = RankAdapter(mutableListOf())
        recyclerView.adapter = adapter
        //默认请求加载
        if (rankType == "rich") {
            mViewModel.richList(dateType, id)
        } else if (rankType == "charm") {
            mViewModel.charmList(dateType, id)
        }
    }

    override fun setListener() {
        // Both observers write to one adapter, so whichever list emits last replaces the rows. A
        // null bean or null list keeps the current rows.
        observe(mViewModel.richList) {
            it?.let { bean ->
                bean.list?.let {
                    adapter?.setList(it)
                }
            }
        }
        observe(mViewModel.charmList) {
            it?.let { bean ->
                bean.list?.let {
                    adapter?.setList(it)
                }
            }
        }

        //点击跳转到个人主页
        adapter?.setOnItemChildClickListener { _, view, position ->
            this.adapter?.getItem(position)?.let { data ->
                when (view.id) {
                    R.id.head_Img, R.id.nickname -> {
                        startActivityForResult(
                            AnkoInternals.createIntent(
                                requireActivity(),
                                PersonalPageActivity::class.java,
                                arrayOf("user_id" to data.gift_user)
                            ), 0
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A null args Bundle gives the defaults: rankType "rich", dateType 1 and an empty id.
         */
        fun newInstance(args: Bundle?): RoomRankFragment {
            val fragment = RoomRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
