/*
 * Shows a paged list of the users online in a room and hands the one the user taps back to the
 * caller. It reads the room id and pit_number from the intent, builds the list, and starts a
 * refresh. Refresh and load-more both ask the view model for page p. The roomOnLine observer drops
 * the current user, then either replaces the rows or appends them. Tapping a row finishes with
 * RESULT_OK and returns user_id, nickname and the pit_number that came in.
 */
package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_online_user.*

class OnlineUserActivity : BaseActivity<OnlineUserViewModel>(){
    var id = ""
    var pit_number = -1
    // Page number last requested, starting at 1; the observers read it to decide between replacing
    // and appending rows.
    var p = 1
    var adapter: OnlineUserAdapter? = null

    override fun initAll() {
        id = intent.getStringExtra("id") ?: ""
        pit_number = intent.getIntExtra("pit_number", -1)
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = OnlineUserAdapter(arrayListOf())
        rv.adapter = adapter
        // autoRefresh triggers onRefresh, so page 1 loads without a pull gesture.
        srl?.autoRefresh()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        // With auto load-more off, the next page loads only when the user pulls up.
        srl.setEnableAutoLoadMore(false)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.roomOnLine(id, p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.roomOnLine(id, p)
            }

        })
        adapter?.setOnItemClickListener { a, view, position ->
            var bean = adapter?.getItem(position)
            // Users whose id has 8 characters cannot be picked
           if(bean==null||bean.user_id?.length !=8) {
                val intent = Intent()
                intent.putExtra("user_id", bean?.user_id)
                intent.putExtra("pit_number", pit_number)
                intent.putExtra("nickname", bean?.nickname)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        observe(mViewModel.roomOnLine){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Leave the current user out of the list
            var users = arrayListOf<OnlineUserBean>()
            // Matches are gathered first and removed afterwards, so the list is not changed while
            // forEach walks it.
            it.forEach {
                if (it.user_id == AppInstance.getInstance().getUser().user_id) {
                    users?.add(it)
                }
            }
            it.removeAll(users)
            // Page 1 replaces everything. An empty page 1 clears the rows and shows layout_empty.
            if (p == 1) {
                if (it.size == 0) {
                    adapter?.setNewData(arrayListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                // An empty later page steps p back, so the same page is requested again on the
                // next pull. For example, p 3 returns nothing and becomes 2, then the next
                // load-more asks for 3 again.
                if (it.size == 0) p--
                else adapter?.addData(it)
            }
        }

        observe(mViewModel.requestError){
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Undoes the increment from a failed request. If loading page 3 fails, p returns to 2,
            // so the retry asks for 3 again.
            p--
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_online_user
}
