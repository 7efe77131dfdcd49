/*
 * Lets the user pick one room type for a room from a list loaded from the server, and saves the
 * pick straight away. initAll reads the room id and the current type name from the intent, sets up
 * the list and asks the view model to load the types. setListener marks the type whose name
 * matches the current one, and on a tap checks only that row and submits it. After a successful
 * save the screen returns RESULT_OK and closes.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import kotlinx.android.synthetic.main.activity_tag_choose.*
import java.util.ArrayList

class TagChooseActivity : BaseActivity<TagChooseViewModel>() {
    var adapter: TagchooseAdapter? = null
    var label = ""
    var id = ""
    override fun getLayoutRes() = R.layout.activity_tag_choose
    override fun initAll() {
        // A missing extra becomes an empty string, so a save without an id still sends an empty id
        // rather than failing.
        id = intent.getStringExtra("id") ?: ""
        label = intent.getStringExtra("label") ?: ""
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = TagchooseAdapter(ArrayList())
        rv.adapter = adapter
        mViewModel.roomLabel()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter?.getItem(position)
                // Only the tapped label stays checked
                adapter?.data?.forEachIndexed { index, roomLabelBean ->
                    roomLabelBean.isChecked = position == index
                }
                adapter?.notifyDataSetChanged()
                // The save starts on the tap itself, with no confirm step; a null item sends an
                // empty type id.
                mViewModel.setRoomLabel(id, item?.id ?: "")
            }
        })
        observe(mViewModel.roomLabel) {
            it?.forEach { item ->
                item.isChecked = item.room_type_name == label
            }
            adapter?.setNewData(it)
        }
        observe(mViewModel.setRoomLabel) {
            // The emitted value is ignored; a success alone ends the screen with RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }
}
