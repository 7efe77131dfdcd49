/*
 * Shows one of three exchange lists, chosen by the integer "type" intent extra, and runs the
 * exchange the user picks. initAll reads the type, asks the view model for the matching list and
 * the user's balances, and sets up the adapter. setListener observes the results to fill the
 * header, the list and the cached user. The same type picks the labels, the row layout and the
 * exchange call, so these must stay in step.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import kotlinx.android.synthetic.main.activity_exchange.*

class ExchangeActivity : BaseActivity<ExchangeViewModel>() {

    private var adapter: ExchangeAdapter? = null

    // Set once in initAll. Values 0, 1 and 2 each pick a list request, header labels and exchange
    // call. Any other value leaves the title unset, loads no list and makes exchange do nothing.
    private var type = 0

    override fun getLayoutRes() = R.layout.activity_exchange

    override fun initAll() {
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                toolbar.title = "零钱兑换钻石"
                mViewModel.convertEarningsList()
            }
            1 -> {
                toolbar.title = "流水兑换钻石"
                mViewModel.totalExchangeList()
            }
            2 -> {
                toolbar.title = "流水兑换收益"
                mViewModel.getTotalWithdrawalList()
            }
        }
        // Starts empty and is filled by the exchangeList observer. It gets the same type so its
        // rows match the requested list.
        adapter = ExchangeAdapter(type, ArrayList())
        rv_conversion.layoutManager = LinearLayoutManager(this)
        rv_conversion.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.let {
                val user = AppInstance.getInstance().user
                // With paywd_status 0 the pay password is verified before exchanging
                if (user.paywd_status == 0) {
                    // The callback sends the password with the item id. The exchange itself runs
                    // only later, in the payWdVerification observer, and only when the result's
                    // status is true.
                    DialogInputPwd(this) { psd ->
                        mViewModel.payWdVerification(psd, it.getItem(position).id)
                    }.show()
                } else {
                    exchange(it.getItem(position).id)
                }
            }
        }
        // Both are requested again after each exchange result, so the header balances and the
        // cached user stay current.
        mViewModel.getLeftUserInfo()
        mViewModel.getUserAmount()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        observe(mViewModel.getUserAmount) {
            when (type) {
                0 -> {
                    title1Text.text = "钻石余额 ${it.diamond}"
                    title2Text.text = "零钱余额 ${it.earnings}"
                }
                1 -> {
                    title1Text.text = "钻石余额 ${it.diamond}"
                    title2Text.text = "剩余流水 ${it.diamond_total}"
                }
                2 -> {
                    title1Text.text = "收益余额 ${it.earnings}"
                    title2Text.text = "剩余流水 ${it.diamond_total}"
                }
            }
        }
        observe(mViewModel.getLeftUserInfo) {
            AppInstance.getInstance().user = it
        }
        observe(mViewModel.exchangeList) {
            adapter?.setList(it)
        }
        // Any exchange result triggers a refetch of user info and balances. The list itself is not
        // reloaded.
        observe(mViewModel.exchange) {
            mViewModel.getLeftUserInfo()
            mViewModel.getUserAmount()
        }
        observe(mViewModel.payWdVerification) {
            if (it.status) {
                exchange(it.params as String)
            }
        }
    }

    // Called directly from an item click when no password check applies, and after a successful
    // verification otherwise.
    fun exchange(params: String) {
        when (type) {
            0 -> mViewModel.convertEarnings(params)
            1 -> mViewModel.totalEarnings(params)
            2 -> mViewModel.accountCashOut(params)
        }
    }
}
