/*
 * Binds each HowToPlayBean to an item_how_to_play row, writing title into tvTitle and content into
 * tvBody; the caller supplies the list and swaps it with setNewData.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.howtoplay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class HowToPlayAdapter(data: MutableList<HowToPlayBean>) :
    BaseQuickAdapter<HowToPlayBean, BaseViewHolder>(R.layout.item_how_to_play, data) {
    override fun convert(holder: BaseViewHolder, item: HowToPlayBean) {
        holder.setText(R.id.tvTitle,item.title)
        holder.setText(R.id.tvBody,item.content)
    }
}
