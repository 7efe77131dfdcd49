/*
 * Binds LabelBean items to item_tag_label rows, loading each label's image from its URL into
 * labelImage and showing its text in tv_name.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class LabelAdapter(data: MutableList<LabelBean>) :
    BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.item_tag_label, data) {
    override fun convert(holder: BaseViewHolder, item: LabelBean) {
        // Both the image and the name are set on every bind, so a recycled row never keeps a
        // previous item's content.
        ImageLoader.loadImage3(context,holder.getView<ImageView>(R.id.labelImage),item.label_url)
        holder.setText(R.id.tv_name, item.label)
    }
}
