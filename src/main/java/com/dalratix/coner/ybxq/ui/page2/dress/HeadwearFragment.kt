/*
 * Shows the user's headwear items in a three-column grid and lets them put one on or take it off.
 * initAll loads the list through the view model with code 2 and the current user id, and
 * pull-to-refresh repeats that request. Tapping an item highlights it, stores its id and head
 * picture, and shows a button whose label follows the item's status. Pressing the button calls
 * useDress or CancelDress and then refreshes the list. The results of those two calls are passed
 * on as event bus messages 9 and 10.
 */
package com.dalratix.coner.ybxq.ui.page2.dress

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.StringUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.util.EventBusUtils
import kotlinx.android.synthetic.main.fragment_headwear.*

//头饰
class HeadwearFragment : BaseFragment<DressViewModel>() {
    // Created in initAll and null until then, so every use goes through a safe call.
    var adapterShop: HeadwearAdapter? = null
    // Page number; refresh resets it to 1 so the observer replaces the list instead of appending
    // to it.
    var p = 1
    var type = 1
    var t: String = ""
    // Set from the last tapped item; the button handler reads it only when pressed.
    var shop_id : String = ""
    internal var headWearPath: String = ""
    var user_id = ""

    override fun getLayoutRes(): Int
        = R.layout.fragment_headwear


    companion object {

        fun newInstance(bundle: Bundle?): HeadwearFragment {
            val fragment = HeadwearFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAll() {
        // Read once here, and every later request in this fragment reuses this id.
        user_id = AppInstance.getInstance().user.user_id
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapterShop = HeadwearAdapter(mutableListOf())
        recyclerView.adapter = adapterShop
        // Must run after adapterShop is assigned, since the footer is added through it.
        addFootView()
        mViewModel.getDressUpList2(2,user_id)
    }

    // Appends a blank white footer 70dp tall below the last row; does nothing while the fragment
    // has no context.
    private fun addFootView(){
        if (context != null){
            val view = View(context)
            view.setBackgroundResource(R.color.white)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,SizeUtils.dp2px(70f))
            adapterShop?.addFooterView(view)
        }
    }


    override fun setListener() {
        //点击事件
        adapterShop?.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val resultBean = adapterShop?.getItem(position)
            when (view.id){
                R.id.llItem ->
                    if (resultBean != null){
                    // The button stays hidden until an item is first tapped.
                    button.visibility = View.VISIBLE

                    // Status "1" counts as worn, so the button offers to cancel; any other status
                    // offers to dress.
                    if (StringUtils.equals(resultBean.status,"1")){
                        button.text = ("取消装扮")
                        button.setBackgroundResource(R.drawable.bg_unbutton)
                        if (context != null){
                            button.setTextColor(ContextCompat.getColor(context!!,R.color.colorAccent))
                        }

                    }else{
                        button.text = ("装扮")
                        button.setBackgroundResource(R.drawable.bg_button)
                        if (context != null){
                            button.setTextColor(ContextCompat.getColor(context!!,R.color.white))
                        }
                    }
                    // Local copy captured by the listener below and flipped on each press, so
                    // repeated presses alternate between use and cancel; each item tap installs a
                    // new listener with a fresh copy.
                    var status = resultBean.status
                    button.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            if (StringUtils.equals(status,"1")){
                                mViewModel.CancelDress(shop_id,2,user_id)
                                // autoRefresh fires the refresh listener, so the reloaded list
                                // brings back statuses from the server.
                                srl?.autoRefresh()
                                status = "0"
                                button.text = ("装扮")
                                button.setBackgroundResource(R.drawable.bg_button)
                                if (context != null){
                                    button.setTextColor(ContextCompat.getColor(context!!,R.color.white))
                                }
                            }else{
                                mViewModel.useDress(headWearPath,shop_id,2,user_id)
                                srl?.autoRefresh()
                                status = "1"
                                button.text = ("取消装扮")
                                button.setBackgroundResource(R.drawable.bg_unbutton)
                                if (context != null){
                                    button.setTextColor(ContextCompat.getColor(context!!,R.color.colorAccent))
                                }
                            }
                        }
                    })
                    // Records the tapped position on the adapter and redraws every row.
                    adapterShop?.thisPosition = position
                    adapterShop!!.notifyDataSetChanged()
                    // Assigned after the listener is set, which works because the listener reads
                    // these fields only when pressed.
                    shop_id = resultBean.id
                    headWearPath = resultBean.head_picture
                }
            }
        })
        srl?.setOnRefreshListener {
            p = 1
            mViewModel.getDressUpList2(2,user_id)
        }
        // Stops the refresh indicator first, whatever the result; on page 1 an empty or null list
        // clears the grid and shows layout_empty.
        observe(mViewModel.getDressUpList2){
            srl?.finishRefresh()
            if (p == 1){  //刷新
                if (it != null && it.size != 0 ) {
                    adapterShop?.setNewData(it)
                } else {
                    adapterShop?.setNewData(mutableListOf())
                    adapterShop?.setEmptyView(R.layout.layout_empty)
                }
            } else {    //加载更多
                if (it != null && it.size != 0 ) {
                    adapterShop?.addData(it)
                } else {
                    // An empty later page steps p back, so the next load asks for the same page
                    // again.
                    p--
                }
            }
        }

        // Forward the useDress result as event 9; CancelDress sends event 10 with an empty
        // payload.
        observe(mViewModel.useDress){
            EventBusUtils.post(EventBusUtils.EventMessage(9,it))
        }
        observe(mViewModel.CancelDress){
            EventBusUtils.post(EventBusUtils.EventMessage(10,""))
        }
    }
}
