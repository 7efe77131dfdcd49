/*
 * Binds gift records into item_gift_list rows, choosing the label and nickname by type. Type 1
 * shows user_nickname and type 2 shows gift_user_nickname. Any other type gets the type-1 label
 * and no nickname.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift.receiveandgive

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.MyGiftBean

class MyGiftAdapter(val type: Int, data: MutableList<MyGiftBean>) : BaseQuickAdapter<MyGiftBean, BaseViewHolder>(R.layout.item_gift_list, data) {

    init {
        // Taps on the nickname view are routed to the item-child click listener that the hosting
        // fragment sets.
        addChildClickViewIds(R.id.tv_gift_from)
    }

    override fun convert(holder: BaseViewHolder, item: MyGiftBean) {
        holder.setText(R.id.tv_gift_name,"${item.name} x ${item.number}")
                ?.setText(R.id.tv_time2,item.add_time)
                ?.setText(R.id.tv_gift_f_or_t,when(type){1 -> "来自" ; 2 -> "送给";else -> "来自"})

        // There is no else branch, so for types other than 1 and 2 this method does not set
        // tv_gift_from.
        when(type){
            1 -> holder.setText(R.id.tv_gift_from,item.user_nickname)
            2 -> holder.setText(R.id.tv_gift_from,item.gift_user_nickname)
        }
        ImageLoader.loadHead(context,holder.getView(R.id.iv_gift),item.picture)
    }


}
