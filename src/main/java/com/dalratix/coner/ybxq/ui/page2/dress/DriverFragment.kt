package com.dalratix.coner.ybxq.ui.page2.dress

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_headwear.*

//座驾
/**
 * The cars in the user's bag: tapping one picks it, the button then uses it or takes it off.
 * Both calls reload the list, which shows the new status.
 */
class DriverFragment : BaseFragment<DressViewModel>() {
    var adapterShop: DriverAdapter? = null
    var shop_id: String = ""
    var user_id = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_headwear
    }

    companion object {

        fun newInstance(bundle: Bundle?): DriverFragment {
            val fragment = DriverFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAll() {
        user_id = AppInstance.getInstance().user.user_id
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapterShop = DriverAdapter(mutableListOf())
        recyclerView.adapter = adapterShop
        // 1 is the car type of getDressUpList, useDriver and CancelDriver.
        mViewModel.getDressUpList(1, user_id)
    }

    override fun setListener() {
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener { mViewModel.getDressUpList(1, user_id) }
        adapterShop?.setOnItemChildClickListener { _, view, position ->
            val bagBean = adapterShop?.getItem(position)
            if (view.id == R.id.llItem && bagBean != null) {
                shop_id = bagBean.id
                button.visibility = View.VISIBLE
                button.text = if (bagBean.status == 1) "取消装扮" else "装扮"
                adapterShop?.thisPosition = position
                adapterShop!!.notifyDataSetChanged()
            }
        }
        button.setOnClickListener {
            val bagBean = adapterShop?.data?.firstOrNull { it.id == shop_id } ?: return@setOnClickListener
            if (bagBean.status == 1) {
                mViewModel.CancelDriver(shop_id, 1, user_id)
            } else {
                mViewModel.useDriver(shop_id, 1, user_id)
            }
        }
        observe(mViewModel.getDressUpList) {
            srl.finishRefresh()
            // The reloaded list shows each status itself, so the pick is cleared.
            adapterShop?.thisPosition = 9999
            button.visibility = View.GONE
            if (it.isNullOrEmpty()) {
                adapterShop?.setList(mutableListOf())
                adapterShop?.setEmptyView(R.layout.layout_empty)
            } else {
                adapterShop?.setList(it)
            }
        }
    }
}
