/*
 * Shows one ranking list for a dateType and an optional room id, both taken from its arguments,
 * and loads it through RankViewModel. It first requests the charm list, then reloads whenever an
 * EventBus code-5 message names "rich" or "charm". Both LiveData results feed the same
 * RankAdapter. It subscribes in initAll and unsubscribes in onDestroy, so events arrive only
 * between those calls.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import kotlinx.android.synthetic.main.fragment_rank.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Description：排行榜
 */
class RankFragment : BaseFragment<RankViewModel>(){

    companion object {
        fun newInstance(args: Bundle?): RankFragment {
            val fragment = RankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: RankAdapter?=null
    private var rankType = "rich"
    private var dateType = 1
    private var roomId = ""

    override fun initAll() {
        // Without an "id" argument, roomId stays empty and is still passed to every list call.
        if (arguments?.containsKey("id") == true){
            roomId = arguments?.getString("id") ?: ""
        }
        // When arguments exist but lack dateType, getInt yields 0; the default of 1 applies only
        // when arguments are null.
        dateType = arguments?.getInt("dateType") ?: 1

        EventBusUtils.register(this)

        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)

        adapter = RankAdapter(arrayListOf())
        recyclerView.adapter = adapter
        mViewModel.charmList(dateType,roomId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when(event.code){
            // The event's data must be a String. A value other than "rich" or "charm" is stored
            // but triggers no request.
            5 ->{
                rankType = event.data as String
                if (rankType == "rich"){
                    mViewModel.richList(dateType,roomId)
                }else if (rankType == "charm"){
                    mViewModel.charmList(dateType,roomId)
                }
            }
        }
    }

    override fun setListener() {
        mViewModel.run {
            // Whichever list arrives last replaces the adapter's rows. A null response or null
            // list leaves the current rows shown.
            richList.observe {
                it?.list?.let { list -> adapter?.setList(list) }
            }
            charmList.observe {
                it?.list?.let { list -> adapter?.setList(list) }
            }
        }
        // Avatar and nickname taps open the personal page for that row's gift_user.
        adapter?.setOnItemChildClickListener { _, view, i ->
            adapter?.getItem(i)?.let {
                when(view.id){
                    R.id.head_Img,
                    R.id.nickname ->{
                        startActivity<PersonalPageActivity>(
                            "user_id" to it.gift_user
                        )
                    }
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_rank

}
