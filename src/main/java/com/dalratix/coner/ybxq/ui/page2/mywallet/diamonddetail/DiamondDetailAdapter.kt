/*
 * Binds each DiamondDetailBean to an item_diamond_detail row with its title, content and time. It
 * also sets up the amount area: when diamond is 0 that area is hidden. Otherwise mainType chooses
 * the icon, colour and sign of the amount.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class DiamondDetailAdapter(data: MutableList<DiamondDetailBean>) :
    BaseQuickAdapter<DiamondDetailBean, BaseViewHolder>(
        R.layout.item_diamond_detail,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: DiamondDetailBean) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.content, item.content)
        helper.setText(R.id.time, item.add_time)
        // mainType 1000 is income, 2000 is payment
        val visible = if (item.diamond==0){
            false
        }else{
            if (item.mainType == 1000) {
                helper.setImageResource(R.id.iconImg,R.mipmap.icon_income)
                helper.setTextColor(R.id.moneyText,ContextCompat.getColor(context,R.color.diamond_income_color))
                helper.setText(R.id.moneyText,"+"+item.diamond)
            } else if (item.mainType == 2000) {
                helper.setImageResource(R.id.iconImg,R.mipmap.icon_pay)
                helper.setTextColor(R.id.moneyText,ContextCompat.getColor(context,R.color.diamond_pay_color))
                helper.setText(R.id.moneyText,"-"+item.diamond)
            }
            // Any non-zero amount keeps the amount layout visible, including when mainType matches
            // neither branch.
            true
        }
        helper.setVisible(R.id.moneyLayout, visible)
    }
}
