/*
 * Binds each SendDiamondBean to an item_send_diamond row, showing its diamonds value and its
 * consume_diamonds price followed by 钻.
 */
package com.dalratix.coner.ybxq.ui.page0.room.senddiamond

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class SendDiamondAdapter( data: MutableList<SendDiamondBean>):
    BaseQuickAdapter<SendDiamondBean, BaseViewHolder>(R.layout.item_send_diamond,data){


    override fun convert(holder: BaseViewHolder, item: SendDiamondBean) {
        // Both setText calls act on the same row's holder.
        holder.setText(R.id.tv_diamond,item.diamonds)
            ?.setText(R.id.tv_selling_price,"${item.consume_diamonds}钻")

    }

}
