/*
 * Shows one ranking board in a list, starting with the charm board. It switches boards when an
 * EventBus message with code 5 carries "rich" or "charm". The date type and optional target id
 * come from the fragment arguments and are reused for every fetch. Both LiveData feeds fill the
 * same adapter, so whichever response arrives last is what the list shows, and tapping an avatar
 * or nickname opens that entry's personal page.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class RanksFragment: BaseFragment<RankViewModel>(){
    private var adapter: RanksAdapter?=null
    /**
     * Only overwritten by events; the first fetch in initAll loads the charm board regardless of
     * this value.
     */
    private var rankType="rich" //rich,charm
    private var dateType=1
    private var targetId=""
    override fun initAll() {
        // targetId stays empty without an id argument, and the requests then omit the id
        // parameter.
        if (arguments?.containsKey("id")==true)targetId=arguments?.getString("id")?:""
        // Bundle.getInt returns 0 for a missing key, so the fallback 1 applies only when arguments
        // is null.
        dateType=arguments?.getInt("dateType")?:1
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = RanksAdapter(mutableListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mViewModel.charmList(dateType,targetId)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when(event.code){
            5->{
                // Code-5 events must carry a String; any value other than "rich" or "charm" is
                // stored but starts no fetch.
                rankType=event.data as String
                if (rankType=="rich"){
                    mViewModel.richList(dateType,targetId)
                }else if (rankType=="charm"){
                    mViewModel.charmList(dateType,targetId)
                }
            }
        }
    }
    override fun setListener() {
        observe(mViewModel.richList){
            it?:return@observe
            // A bean whose list is null leaves the current rows in place, while the empty list
            // from the error path clears them.
            it.list?: return@observe
            adapter?.setList(it.list)
        }
        observe(mViewModel.charmList){
            it?:return@observe
            it.list?: return@observe
            adapter?.setList(it.list)
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)?:return@setOnItemChildClickListener
            // Only headImage and nickname reach this listener, since those are the only
            // child-click ids the adapter registers.
            when(view.id){
                R.id.headImage,R.id.nickname->{
                    // The entry's gift_user is passed as the user_id extra.
                    AnkoInternals.internalStartActivity(requireActivity(), PersonalPageActivity::class.java, arrayOf("user_id" to item.gift_user))
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_rank
    companion object{
        /**
         * The bundle becomes the fragment's arguments and may hold the id and dateType values that
         * initAll reads.
         */
        fun newInstance(args:Bundle?):RanksFragment{
            val f=RanksFragment()
            f.arguments=args
            return f
        }
    }
}
