/*
 * Shows one list of rooms from a search result. newInstance stores the list in the arguments
 * Bundle under "data", and initAll reads it back and fills the RecyclerView through RoomAdapter.
 * Tapping a row opens that room as a normal room, then asks the host SearchActivity to save the
 * current keyword.
 */
package com.dalratix.coner.ybxq.ui.page0.search.room

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page0.search.SearchActivity
import com.dalratix.coner.ybxq.ui.page0.search.SearchBean

import kotlinx.android.synthetic.main.fragment_room.*

class RoomFragment : BaseFragment<BaseViewModel>() {

    // Starts empty, so a fragment created without arguments skips the list setup.
    private var rooms: ArrayList<SearchBean.Room> = ArrayList()

    override fun getLayoutRes(): Int = R.layout.fragment_room

    override fun initAll() {
        arguments?.also {
            val data = it.getParcelableArrayList<SearchBean.Room>("data")
            // Whenever arguments exist, a "data" list must be in them or this throws; newInstance
            // always puts one.
            rooms = data!!
        }


        // An empty result leaves the RecyclerView without a layout manager or adapter, so nothing
        // is drawn.
        if (rooms.isNotEmpty()) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            val mAdapter = RoomAdapter(rooms).apply {
                setOnItemChildClickListener { _, _, i ->
                    activity?.let {
                        // data is the adapter's own list, so i picks the tapped room; the keyword
                        // is saved after the room starts, and the cast requires the host to be
                        // SearchActivity.
                        RoomFactory.startRoom(
                            it,
                            data[i].id,
                            RoomFactory.NORMAL_ROOM
                        )
                        (it as SearchActivity).saveNowKeyWord()
                    }
                }
            }
            recyclerView.adapter = mAdapter
        }


    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(rooms: ArrayList<SearchBean.Room>) =
            RoomFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("data", rooms)
                }
            }
    }
}
