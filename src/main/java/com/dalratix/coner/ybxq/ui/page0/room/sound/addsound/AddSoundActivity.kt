/*
 * Lists the songs from LocalMusicUtils.getmusic and lets the user mark a song as added with a tap.
 * Pull-to-refresh reloads the whole list, and tapping a row that isn't added yet saves the flag
 * and redraws that row.
 */
package com.dalratix.coner.ybxq.ui.page0.room.sound.addsound

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.util.LocalMusicUtils
import kotlinx.android.synthetic.main.activity_add_sound.*

class AddSoundActivity : BaseActivity<BaseViewModel>() {
    var adapter: AddSoundAdapter? = null
    override fun getLayoutRes() = R.layout.activity_add_sound

    override fun initAll() {
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = AddSoundAdapter(mutableListOf())
        rv.adapter = adapter
        // This starts the refresh that loads the first list; until it runs, the list stays empty.
        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        srl?.setOnRefreshListener { refresh() }
        // Because of adapter?., no click handler is attached if this runs before initAll has set
        // the adapter.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // Rows that are already added are ignored, so repeat taps don't save again.
            if (item != null && item.isAdded.not()) {
                item.isAdded = true
                // Persist the flag, then redraw only this row so its label switches to the added
                // state.
                item.save()
                adapter?.notifyItemChanged(position)
            }
        }
    }

    private fun refresh() {
        // The indicator is stopped first; the reload below runs synchronously on this thread.
        srl?.finishRefresh()
        //刷新数据
        val list = LocalMusicUtils.getmusic(mContext)
        adapter?.setNewData(list)
    }

}
