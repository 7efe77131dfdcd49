/*
 * Binds each gift to an item_personal_gift row with its picture and name, a price icon chosen by
 * type, and a count badge.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class PersonalGiftAdapter(list: List<MyGiftBean>) : BaseQuickAdapter<MyGiftBean, BaseViewHolder>(R.layout.item_personal_gift, list.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: MyGiftBean) {
        val imageView = holder.getView(R.id.iv) as ImageView
        ImageLoader.loadImage(
            context, imageView, item?.gift_picture
        )
        holder?.setText(R.id.itemText, item?.gift_name)
        // Type 1 shows the launcher icon and type 2 the diamond; any other type leaves the price
        // icon unchanged.
        when(item?.type){
            1 -> {
                holder?.setImageResource(R.id.iv_price_pic, R.mipmap.ic_launcher_round)
            }
            2 -> {
                //钻石
                holder?.setImageResource(R.id.iv_price_pic, R.mipmap.icon_diamond)
            }
        }
        // The badge shows only for counts above one: number 3 shows ×3, while 1 hides it. The text
        // is set in both branches.
        if (item!!.number.toInt() > 1) {
            holder?.setVisible(R.id.numText, true)
            holder?.setText(R.id.numText, "×" + item?.number)
        } else {
            holder?.setVisible(R.id.numText, false)
            holder?.setText(R.id.numText, "×" + item?.number)
        }
    }
}
