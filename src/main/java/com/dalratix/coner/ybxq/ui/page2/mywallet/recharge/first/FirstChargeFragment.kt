/*
 * Shows one treasure chest of the recharge activity: two 3-column grids of gifts, built from
 * prize.get_all and prize.get_some, and one button whose label and action depend on the opening
 * counters. The first Treasure comes from the fragment arguments. After a chest is opened, a
 * result dialog appears and the view model reloads the activity home. The treasure in that reload
 * whose id matches the stored data redraws the view.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.open.FirstChargeOpenResult
import kotlinx.android.synthetic.main.fragment_fitst_charge.*
import org.jetbrains.anko.startActivity

class FirstChargeFragment : BaseFragment<FirstChargeViewModel>() {
    companion object {
        /**
         * The args must hold an ActivityBean.Treasure under "data", because initAll casts it to a
         * non-null type and throws if it is absent.
         */
        fun newInstance(args: Bundle?): FirstChargeFragment {
            val fragment = FirstChargeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_fitst_charge

    override fun initAll() {
        refresh(arguments?.getSerializable("data") as ActivityBean.Treasure)

        // The dialog is shown first, and only then is activityHome fetched, so the counters on the
        // button come from fresh server data.
        observe(mViewModel.openTreasure) {
            activity?.let { it1 -> FirstChargeOpenResult(it1, it) {}.show() }

            mViewModel.activityHome()
        }
        observe(mViewModel.activityHome) {
            // Only a treasure whose id equals the one on screen is redrawn. If nothing matches,
            // the view stays unchanged. If several match, each redraws in turn and the last one
            // wins.
            data?.let { data ->
                it.treasure.forEach {
                    if (data.id == it.id) {
                        refresh(it)
                    }
                }
            }
        }
    }

    private var data: ActivityBean.Treasure? = null

    private fun refresh(dat: ActivityBean.Treasure) {
        // The treasure is stored before drawing so that later activityHome results can be matched
        // against its id.
        data = dat
        data?.let { data ->
            recyclerView1.layoutManager = GridLayoutManager(activity, 3)
            recyclerView1.adapter = FirstChargeAdapter(data.prize.get_all)
            recyclerView2.layoutManager = GridLayoutManager(activity, 3)
            recyclerView2.adapter = FirstChargeAdapter(data.prize.get_some)
            // There are four outcomes. If the limit is reached and receive_status is 1, the button
            // looks disabled. If the limit is reached with any other status, the button opens the
            // chest. Below the limit, it opens if receive_nums > 0 and otherwise asks for a
            // recharge. For example, has 1, limit 1, status 0 and nums 2 give "开启宝箱(剩余2次)".
            if (data.receive_has_nums >= data.receive_limit) {
                if (data.receive_status == 1) {
                    goRechargeBtn.text = "宝箱已全部开启"
                    activity?.let { goRechargeBtn.setTextColor(ContextCompat.getColor(it, R.color.colorAccent)) }
                    goRechargeBtn.setBackgroundResource(R.drawable.bg_unbutton)
                    // The empty listener replaces any open action left from an earlier refresh,
                    // since the same button is reused.
                    goRechargeBtn.setOnClickListener {  }
                } else {
                    goRechargeBtn.text = "开启宝箱(剩余${data.receive_nums}次)"
                    activity?.let { goRechargeBtn.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    goRechargeBtn.setBackgroundResource(R.drawable.bg_button)
                    goRechargeBtn.setOnClickListener { mViewModel.openTreasure(data.id) }
                }
            } else {
                if (data.receive_nums > 0) {
                    goRechargeBtn.text = "开启宝箱(剩余${data.receive_nums}次)"
                    activity?.let { goRechargeBtn.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    goRechargeBtn.setBackgroundResource(R.drawable.bg_button)
                    goRechargeBtn.setOnClickListener { mViewModel.openTreasure(data.id) }
                } else {
                    goRechargeBtn.text = "充值${data.money}元开启"
                    activity?.let { goRechargeBtn.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    goRechargeBtn.setBackgroundResource(R.drawable.bg_button)
                    goRechargeBtn.setOnClickListener { requireActivity().startActivity<RechargeActivity>() }
                }
            }
        }
    }
}
