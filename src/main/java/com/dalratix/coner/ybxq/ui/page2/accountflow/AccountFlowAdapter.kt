/*
 * Binds each daily flow record to one row of the account flow list, writing its day and three
 * totals as text. The flag decides the row's look: week and month rows get the disable_click
 * colour, lose the iv_more icon and stop taking input, while other rows go white and stay enabled.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class AccountFlowAdapter(data: MutableList<AccountFlowBean.Flow>) : BaseQuickAdapter<AccountFlowBean.Flow, BaseViewHolder>(R.layout.item_account_flow, data) {

    override fun convert(helper: BaseViewHolder, item: AccountFlowBean.Flow) {
        helper.setText(R.id.tv_time, item.day)
            .setText(R.id.tv_consume, "${item.total}")
            .setText(R.id.backAFText, "${item.bag_total}")
            .setText(R.id.seaheartAFText, "${item.diamond_total}")
        // Weekly and monthly summary rows are shown greyed out and can't be clicked
        if (item.flag == "week" || item.flag == "month"){
            helper.setBackgroundColor(R.id.backgorundLayout, ContextCompat.getColor(context, R.color.disable_click))
            helper.setVisible(R.id.iv_more, false)
            helper.itemView.isEnabled = false
        }else{
            helper.setBackgroundColor(R.id.backgorundLayout, ContextCompat.getColor(context, R.color.white))
            helper.setVisible(R.id.iv_more, true)
            helper.itemView.isEnabled = true
        }
    }
}
