/*
 * Shows the wallet balances and sends the user on to the related wallet screens. getUserAmount is
 * requested on start and on each pull-to-refresh. Its observer stops the refresh spinner and
 * writes the diamond count and earnings into two text views.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet

import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.view.MyListDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.ui.page2.accountflow.exchange.ExchangeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail.DiamondDetailActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist.EarningsListActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.PayManageActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.problem.ProblemActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.ui.page2.withdraw.WithdrawActivity
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity

class MyWalletActivity : BaseActivity<CustomViewModel>() {


    override fun getLayoutRes(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initAll() {
        mViewModel.getUserAmount()
        srl.setEnableAutoLoadMore(true)
    }

    override fun setListener() {
        srl.setEnableAutoLoadMore(true)
        // Only pull-to-refresh is used here, so load-more is turned off.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            mViewModel.getUserAmount()
        }
        toolbar.setNavigationOnClickListener { finish() }
        recordLayout.setOnClickListener {
            startActivity<EarningsListActivity>()
        }
        iv_tishi.setOnClickListener {
            startActivity<CallPayActivity>()
        }
        diamondLayout.setOnClickListener {
            startActivity<DiamondDetailActivity>()
        }
        rechargeLayout.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        withDrawalLayout.setOnClickListener {
            // The withdrawal row opens a list with two choices: the first opens ExchangeActivity
            // with type 0, and the second opens WithdrawActivity.
            DialogHelper.showListDialog(
                this, mutableListOf(
                    MyListDialog.ListDialogEntity("兑换") {
                        startActivity<ExchangeActivity>("type" to 0)
                    },
                    MyListDialog.ListDialogEntity("提现") {
                        startActivity<WithdrawActivity>()
                    }
                )
            )
        }
        payLayout.setOnClickListener {
            startActivity<PayManageActivity>()
        }
        problemLayout.setOnClickListener {
            startActivity<ProblemActivity>()
        }
        observe(mViewModel.getUserAmount){
            // finishRefresh runs on every result, including the first load started in initAll, so
            // the spinner stops as soon as any data arrives.
            srl.finishRefresh()
            // blackDiamondText is filled from the diamond field, and balanceText gets the earnings
            // value prefixed with a ￥ sign.
            blackDiamondText.text = it.diamond.toString()
            balanceText.text = "￥${it.earnings}"
        }
    }
}
