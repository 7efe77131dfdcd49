/*
 * Shows one page of gifts as a grid and tracks the selected row on that page through chooseIndex.
 * Picking a row redraws the old and new rows and posts event 7 with a GiftInfo carrying the gift,
 * this page's adapterIndex and giftType. The owning fragment uses that event to call clearChoose
 * on the other pages.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean
import com.dalratix.coner.ybxq.util.EventBusUtils

class GiftAdapter(val adapterIndex: Int, private val giftType: Int, data: MutableList<GiftBean>) : BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_gift, data) {
    /**
     * -1 means nothing on this page is selected.
     */
    var chooseIndex = -1

    override fun convert(holder: BaseViewHolder, item: GiftBean) {
        ImageLoader.loadImage(context, holder.getView(R.id.iv), item.picture)
        holder.setText(R.id.tv_name, item.name)?.setText(R.id.tv_price, item.price)
        when (item.gift_type){
            1 -> {//游币
                holder.setImageResource(R.id.iv_price_pic,R.mipmap.ic_launcher_round)
            }
            2 -> {//钻石
                holder.setImageResource(R.id.iv_price_pic,R.mipmap.icon_diamond)
            }
        }
        // The count badge is visible only for counts above 1; its text is set either way.
        if(item.number>1){
            holder.setVisible(R.id.numText,true)
            holder.setText(R.id.numText,"×${item.number}")
        }else{
            holder.setVisible(R.id.numText,false)
            holder.setText(R.id.numText,"×${item.number}")
        }
        // Labels are checked in priority order: a price of 180000 or more shows "全服", else an
        // .svga special shows "特效", else type 5 shows "DIY手绘", else the label is hidden. For
        // example, price "200000" with an .svga special still shows "全服".
        if (item.price?.toInt()?:0>=180000){
            holder.setText(R.id.tv_show,"全服")?.setVisible(R.id.tv_show,true)
        }else{
            if (item.special?.contains(".svga") == true) {
                holder.setText(R.id.tv_show,"特效")?.setVisible(R.id.tv_show,true)
            }else if (item.type == 5){
                holder.setText(R.id.tv_show,"DIY手绘")?.setVisible(R.id.tv_show,true)
            }else{
                holder.setText(R.id.tv_show,"")?.setVisible(R.id.tv_show,false)
            }
        }
        holder.getView<View>(R.id.selectView).setBackgroundResource(if (chooseIndex == holder.adapterPosition) R.drawable.bg_ring_round_yellow2 else R.color.transparent)

        holder.getView<ConstraintLayout>(R.id.root).let {
            it.setOnClickListener {
                // Tapping the row that is already selected changes nothing and posts no event.
                if (chooseIndex != holder.adapterPosition) {
                    val oldSelect = chooseIndex
                    chooseIndex = holder.adapterPosition

                    notifyItemChanged(oldSelect)
                    notifyItemChanged(chooseIndex)
                    EventBusUtils.post(EventBusUtils.EventMessage(7, GiftInfo(data[chooseIndex], adapterIndex, giftType)))
                }
            }
        }
    }

    /**
     * Resets this page's selection and rebinds every row so the yellow ring disappears.
     */
    fun clearChoose() {
        chooseIndex = -1
        notifyDataSetChanged()
    }
}
