/*
 * Shows the recharge screen, with a three-column grid of amounts, the current diamond balance and
 * a button that opens payment. The view model loads the list once in initAll and refreshes the
 * balance on every resume, and observers in setListener push both into the views. Tapping a grid
 * cell saves that option's amount and id into this activity and enables the button. The button
 * only moves on when the agreement checkbox is ticked, and the checkbox state is kept in
 * preferences across visits.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge

import androidx.recyclerview.widget.GridLayoutManager
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.GridSpacingItemDecoration
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail.DiamondDetailActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.FirstChargeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.pay.PayActivity
import com.dalratix.coner.ybxq.util.PreferencesUtils
import kotlinx.android.synthetic.main.activity_recharge.*
import org.jetbrains.anko.startActivity

/**
 * 充值页面
 */
class RechargeActivity : BaseActivity<RechargeViewModel>() {

    /**
     * Created in initAll; setListener reaches it only through safe calls, so the item click
     * listener and list updates depend on initAll having run first.
     */
    private var adapter: RechargeAdapter? = null
    override fun getLayoutRes(): Int = R.layout.activity_recharge

    /**
     * Zero id and an empty money string together mean no option is chosen yet, which is what
     * doneBtn tests.
     */
    private var rechargeId = 0
    private var money = ""

    override fun initAll() {
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = RechargeAdapter(arrayListOf())

        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                SizeUtils.dp2px(20f), false
            )
        )
        recyclerView.adapter = adapter

        // The result comes back through the getMoneyList LiveData observed in setListener, not as
        // a return value.
        mViewModel.getMoneyList()

        // Restores the saved agreement state, which is unticked on a first visit.
        cb.isChecked = PreferencesUtils.getBoolean(this, "read_recharge_agreement", false)
    }

    override fun onResume() {
        super.onResume()
        //获取余额
        mViewModel.getUserAmount()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        tv_pro.setOnClickListener {
            startActivity<WebViewActivity>(
                "url" to Constants.rechargeProtocol,
                "title" to "用户充值协议"
            )
        }
        firstChargeBtn.setOnClickListener { startActivity<FirstChargeActivity>() }
        //充值明细
        chargeDetailBtn.setOnClickListener {
            startActivity<DiamondDetailActivity>(
                "title" to "充值明细",
                "type" to 1001,
                "typeText" to "平台充值"
            )
        }
        doneBtn.setOnClickListener {
            // The agreement is checked before the selection, so the toast shows even when no
            // amount has been picked.
            if (!cb.isChecked) {
                ToastUtils.showLong("请先阅读充值协议")
                return@setOnClickListener
            }
            // Without a selection the tap does nothing and shows no message.
            if (rechargeId != 0 && money.isNotEmpty()) {
                startActivity<PayActivity>("recharge_id" to rechargeId, "money" to money)
            }
        }

        //checkbox
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                PreferencesUtils.putBoolean(this, "read_recharge_agreement", isChecked)
            }
        }

        //recyclerView监听
        adapter?.setOnItemChildClickListener { _, _, position ->
            adapter?.apply {
                money = this.data[position].money
                rechargeId = this.data[position].recharge_id
                // Setting chooseIndex and then redrawing everything moves the highlight from the
                // old cell to the tapped one.
                chooseIndex = position
                notifyDataSetChanged()
                // Nothing in this class turns the button off again once a choice has been made.
                doneBtn.isEnabled = true
            }
        }

        observe(mViewModel.getMoneyList) {
            adapter?.setList(it)
        }
        observe(mViewModel.getUserAmount) {
            diamondText.text = "${it.diamond}"
        }
    }
}
