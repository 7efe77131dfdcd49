/*
 * Binds each EarningsListBean to one item_my_wallet_earnings row, filling the time, amount and
 * type-name text views with the bean's values as given, without formatting.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class EarningsListAdapter(data: MutableList<EarningsListBean>)
    : BaseQuickAdapter<EarningsListBean,BaseViewHolder>(R.layout.item_my_wallet_earnings,data){
    override fun convert(helper: BaseViewHolder, item: EarningsListBean) {
        helper.setText(R.id.tv_time,item.add_time)
            .setText(R.id.tv_amount,item.amount)
            .setText(R.id.tv_amount_detail,item.type_name)
    }
}
