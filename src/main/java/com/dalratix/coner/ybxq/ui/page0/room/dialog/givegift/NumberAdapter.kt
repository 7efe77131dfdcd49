/*
 * Binds each gift-count preset to an item_give_number row that shows only its label text, and
 * registers the row root for child clicks so the host's child-click listener handles the pick.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class NumberAdapter(data: MutableList<NumberUtil.Number>) : BaseQuickAdapter<NumberUtil.Number, BaseViewHolder>(R.layout.item_give_number,data) {

    init {
        addChildClickViewIds(R.id.root)
    }

    override fun convert(holder: BaseViewHolder, item: NumberUtil.Number) {
        holder.setText(R.id.numberText,item.content)
    }
}
