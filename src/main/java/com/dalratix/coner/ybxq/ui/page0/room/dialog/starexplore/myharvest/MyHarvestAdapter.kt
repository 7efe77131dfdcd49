/*
 * Binds each MyHarvestBean to an item_my_harvest row. It loads the picture through ImageLoader,
 * joins name, price and number into one label and shows add_time exactly as received. A bean with
 * name "Rose", price 10 and number 3 reads "Rose 10×3".
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.myharvest

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class MyHarvestAdapter(data: MutableList<MyHarvestBean>) : BaseQuickAdapter<MyHarvestBean, BaseViewHolder>(R.layout.item_my_harvest, data) {
    override fun convert(holder: BaseViewHolder, item: MyHarvestBean) {

        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.picture), item.picture)
        holder.setText(R.id.giftName, item.name + " " + item.price + "×" + item.number)
        holder.setText(R.id.time, item.add_time)
    }
}
