/*
 * Fills one grid cell for each reward entry of an opened first-charge reward: the picture goes to
 * the image view, the name to the title, and the count label depends on prize_type.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.open

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.OpenTreasure

class FirstChargeOpenAdapter(list: MutableList<OpenTreasure.Stuff>)
    : BaseQuickAdapter<OpenTreasure.Stuff, BaseViewHolder>(R.layout.item_first_charge, list) {
    override fun convert(holder: BaseViewHolder, item: OpenTreasure.Stuff) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.image), item.picture)
        holder.setText(R.id.tvTitle, item.name)
        // Type 1 shows a quantity such as "x3" for nums 3, and the label is hidden when nums is 1
        // or less. Types 2 and 3 always show a duration such as "7天" for effective_time 7. Any
        // other type leaves tvCount unchanged.
        when (item.prize_type) {
            1 -> {
                if (item.nums > 1) {
                    holder.setVisible(R.id.tvCount, true)
                }else{
                    holder.setVisible(R.id.tvCount, false)
                }
                holder.setText(R.id.tvCount, "x" + item.nums)
            }
            2, 3 -> {
                holder.setVisible(R.id.tvCount, true)
                holder.setText(R.id.tvCount, item.effective_time.toString() + "天")
            }
        }
    }
}
