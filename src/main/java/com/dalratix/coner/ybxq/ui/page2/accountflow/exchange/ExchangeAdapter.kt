/*
 * Binds each RechargeBean to the shared wallet item layout, with the constructor's type choosing
 * the icon and which fields fill the two text views. Type 0 shows diamonds with a money price,
 * type 1 shows diamonds with a total, and type 2 shows money with a total. Other types leave rows
 * unbound.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class ExchangeAdapter(val type: Int, data: MutableList<RechargeBean>) :
    BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_my_wallet_charge, data) {
    override fun convert(holder: BaseViewHolder, item: RechargeBean) {
        when (type) {
            0 -> {
                holder.setImageResource(R.id.iv_diamond, R.mipmap.icon_diamond)
                holder.setText(R.id.tv_diamond, item.diamonds + "钻石")
                holder.setText(R.id.tv_selling_price, "￥${item.money}")
            }
            1 -> {
                holder.setImageResource(R.id.iv_diamond, R.mipmap.icon_diamond)
                holder.setText(R.id.tv_diamond, item.diamonds + "钻石")
                holder.setText(R.id.tv_selling_price, item.total + "流水")
            }
            2 -> {
                // Only type 2 uses a different icon.
                holder.setImageResource(R.id.iv_diamond, R.mipmap.icon_money_in)
                holder.setText(R.id.tv_diamond, "￥${item.money}")
                holder.setText(R.id.tv_selling_price, item.total + "流水")
            }
        }
    }
}
