package com.dalratix.coner.ybxq.ui.page2.personalpage

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class PersonalDriverAdapter(list: List<BagBean>) : BaseQuickAdapter<BagBean, BaseViewHolder>(R.layout.item_personal_gift, list.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: BagBean) {
        val imageView = holder.getView(R.id.iv) as ImageView
        // With no driver_info, the placeholder's resource is set on the view directly.
        // A present driver_info with a null picture gives "".
        if (item?.driver_info == null) {
            imageView.setImageResource(R.mipmap.ic_launcher_round)
        } else {
            ImageLoader.loadImage(
                context, imageView, item.driver_info?.picture ?: ""
            )
        }
        val driverName = item?.driver_info?.name ?: ""
        holder?.setText(R.id.itemText, driverName)
    }
}
