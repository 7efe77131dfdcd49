/*
 * Binds each MyGiftBean into an item_gift_list row, showing the name as "name x number" and the
 * time from add_time, while both label views get fixed text rather than any per-item user.
 */
package com.dalratix.coner.ybxq.ui.page2.mygift.pick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.MyGiftBean

class GiftPickUpAdapter(data: MutableList<MyGiftBean>) : BaseQuickAdapter<MyGiftBean, BaseViewHolder>(R.layout.item_gift_list, data) {
    override fun convert(holder: BaseViewHolder, item: MyGiftBean) {
        holder.setText(R.id.tv_gift_name,"${item.name} x ${item.number}")
                ?.setText(R.id.tv_time2,item.add_time)
                ?.setText(R.id.tv_gift_f_or_t,"捡到")
        holder.setText(R.id.tv_gift_from,"掉落礼物")
        ImageLoader.loadHead(context,holder.getView(R.id.iv_gift),item.picture)
    }
}
