/*
 * Binds each reward gift into a grid cell: it loads the prize picture and name, then fills the
 * count label according to prize_type. Type 1 shows a quantity, and types 2 and 3 show a duration
 * in days.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class FirstChargeAdapter(list: MutableList<ActivityBean.ActivityGift>) : BaseQuickAdapter<ActivityBean.ActivityGift, BaseViewHolder>(R.layout.item_first_charge, list) {
    override fun convert(holder: BaseViewHolder, item: ActivityBean.ActivityGift) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.image), item.prize_info.picture)
        holder.setText(R.id.name, item.prize_info.name)

        // For any prize_type other than 1, 2 or 3, the num view keeps the text and visibility it
        // was last given on this holder.
        when (item.prize_type) {
            1 -> {
                // Both branches build the same "x<nums>" text and differ only in visibility. For
                // example, nums 1 hides the label, while nums 3 shows "x3".
                val text = if (item.nums > 1) {
                    holder.setVisible(R.id.num, true)
                    "x${item.nums}"
                } else {
                    holder.setVisible(R.id.num, false)
                    "x${item.nums}"
                }

                holder.setText(R.id.num, text)
            }
            2, 3 -> {
                holder.setVisible(R.id.num, true)
                // For example, effective_time 7 gives the label "7天".
                holder.setText(R.id.num, "${item.effective_time}天")
            }
        }
    }
}
