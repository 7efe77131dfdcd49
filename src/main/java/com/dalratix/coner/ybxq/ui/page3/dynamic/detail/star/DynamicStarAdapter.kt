/*
 * Binds each liker row with avatar, nickname and like time. The avatar is registered as a
 * child-click view so the hosting activity can react when it is tapped.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.makeramen.roundedimageview.RoundedImageView

class DynamicStarAdapter(var list: MutableList<StarBean>) : BaseQuickAdapter<StarBean, BaseViewHolder>(R.layout.item_dynamic_star, list) {

    init {
        addChildClickViewIds(R.id.headImg)
    }

    override fun convert(holder: BaseViewHolder, item: StarBean) {
        val headImg = holder.getView<RoundedImageView>(R.id.headImg)
        // The image view's own context is used for loading.
        ImageLoader.loadHead2(headImg.context, headImg, item.head_picture)
        holder.setText(R.id.nickText, item.nickname)
        holder.setText(R.id.timeText, item.create_at)
    }
}
