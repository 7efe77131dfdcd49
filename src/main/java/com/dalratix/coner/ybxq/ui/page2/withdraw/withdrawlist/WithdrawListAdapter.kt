/*
 * Binds each WithdrawListBean to an item_withdraw_list row, showing its add time, its amount after
 * a withdrawal label, and its review status.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.StringUtils
import com.dalratix.coner.ybxq.R

class WithdrawListAdapter(data: MutableList<WithdrawListBean>) :
    BaseQuickAdapter<WithdrawListBean, BaseViewHolder>(R.layout.item_withdraw_list, data) {
    override fun convert(holder: BaseViewHolder, item: WithdrawListBean) {
        holder.setText(R.id.tv_time, item.add_time)?.setText(R.id.tv_money, "提现：￥" + item.money)
        // Status "1", "2" and "3" map to under review, approved and rejected. Any other value sets
        // no tv_status text on the row.
        if (StringUtils.equals(item.status, "1")) {
            holder.setText(R.id.tv_status, "审核中")
        } else if (StringUtils.equals(item.status, "2")) {
            holder.setText(R.id.tv_status, "审核通过")
        } else if (StringUtils.equals(item.status, "3")) {
            holder.setText(R.id.tv_status, "审核失败")
        }

    }
}
