/*
 * Lets the user withdraw earnings. On creation it requests the bound account, and on every resume
 * it refetches the withdrawable amount and the withdrawal config. Observers copy those results
 * into the views and into mWithDrawConfig and strMoney, which the click handlers and the amount
 * watcher read later. Submit shows a rules dialog once a config has arrived and otherwise
 * withdraws at once. A withdraw result of 1 closes the screen.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.PayManageActivity
import com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist.WithdrawListActivity
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.jetbrains.anko.startActivity

class WithdrawActivity: BaseActivity<WithDrawViewModel>() {

    /**
     * Stays null until the withDrawConfig observer fires. While it is null, submit skips the rules
     * dialog and typing does not update the fee preview.
     */
    var mWithDrawConfig: WithDrawConfigBean? = null

    private val token: String = SPUtils.getInstance("ssyy").getString("token")

    /**
     * Holds the last earnings as text, set by the getUserAmount observer. Until that observer
     * fires, tv_all empties the input.
     */
    private var strMoney = ""

    override fun initAll() {
        mViewModel.getUserAccount()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getUserAmount()
        // These run on every resume, not just at creation, so each return to this screen refetches
        // them.
        mViewModel.withDrawConfig()
    }

    override fun setListener() {

        toolbar.setNavigationOnClickListener { finish() }

        tv_name.setOnClickListener {
            startActivity<PayManageActivity>()
        }

        tv_account.setOnClickListener {
            startActivity<PayManageActivity>()
        }

        btn_submit.setOnClickListener {

            // The property is copied to a local so the null check can smart-cast it.
            val config = mWithDrawConfig
            if (config != null) {
                DialogHelper.showDialog(
                    mContext, MyDialog.DialogEntity(
                        "提现规则",
                        String.format(
                            getString(R.string.cash_out_str2),
                            config.with_maxnum.toString()+"",
                            "${config.with_rate}%",
                            "${config.with_threshold}"
                        ),
                        "取消", { },
                        "确定", {
                            mViewModel.userWithdraw(1, et_money.text.toString())
                        }), true
                )
            } else {
                mViewModel.userWithdraw(1, et_money.text.toString())
            }
        }




        tv_all.setOnClickListener {
            // Setting the text fires afterTextChanged, so the fee preview is recomputed for the
            // full amount.
            et_money.setText(strMoney)
        }

        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric input counts as 0. For example, with with_rate 0.5, an
                // amount of 50 gives 0.25, and an amount of 10 gives 0.05, which is raised to 0.1.
                mWithDrawConfig?.let { config ->
                    val price = if (!TextUtils.isEmpty(s.toString())) (s.toString().toFloatOrNull() ?: 0f) else 0f
                    // service charge is at least 0.1, otherwise rounded half-up to two decimals
                    val serviceNum = (price * config.with_rate / 100).toDouble().run {
                        // BigDecimal(double) keeps the exact binary value of the double, so
                        // rounding happens on that value.
                        if (this < 0.1) 0.1f else BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    }

                    // This only changes the text. The row is made visible by the config observer
                    // when no free withdrawals remain.
                    serviceChargeText.text = String.format(getString(R.string.with_draw_threshold_string), "${serviceNum}")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        listBtn.setOnClickListener {
            startActivity<WithdrawListActivity>()
        }

        observe(mViewModel.getUserAmount){
            tv_hint.text = "可提现金额 ¥${it.earnings}"
            strMoney = "${it.earnings}"
        }

        observe(mViewModel.userWithdraw){
            // Any other result leaves the screen open.
            if (it == 1) finish()
        }

        observe(mViewModel.getUserAccount) {
            val content = StringBuffer("账号：")
            // A missing result, a missing alipay entry, or a blank name all show the binding
            // prompt instead of the account number.
            if (it?.alipay == null || it.alipay.name.isNullOrEmpty()) {
                content.append("暂未绑定，点击前往绑定")
            } else {
                content.append(it.alipay.number)
            }
            tv_account.text = content.toString()
            tv_name.text = it?.alipay?.name
        }

        observe(mViewModel.withDrawConfig){
            mWithDrawConfig = it
            val num = it.with_num
            freeTimeText.text = String.format(
                getString(R.string.with_draw_free_times_tip),
                "${num}"
            )
            // With no free withdrawals left, the fee and rate rows are shown, and the fee is
            // preset to the 0.1 minimum until the amount changes. A positive count leaves
            // visibility unchanged.
            if (num <= 0) {
                serviceChargeText.visibility = View.VISIBLE
                serviceChargeText.text = String.format(getString(R.string.with_draw_threshold_string), "0.1")
                rateText.visibility = View.VISIBLE
                rateText.text = String.format(getString(R.string.with_draw_rate_string), "${it.with_rate}%")
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_withdraw
}
