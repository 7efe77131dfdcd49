/*
 * Binds each SystemMessageBean to an item_system_news row, and wires click handling once in init
 * rather than on each bind. The row's root view is a child-click target, and on a tap the listener
 * looks up the notice by position and starts WebViewActivity with its url and title.
 */
package com.dalratix.coner.ybxq.ui.page1.systemnewslist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.WebViewActivity
import org.jetbrains.anko.startActivity

/**
 * System notices; a notice with a jump_url opens that page on a tap.
 */
class SystemNewsListAdapter(data: MutableList<SystemMessageBean>) :
    BaseQuickAdapter<SystemMessageBean, BaseViewHolder>(R.layout.item_system_news, data) {

    init {
        addChildClickViewIds(R.id.itemRootView)
        setOnItemChildClickListener { _, _, position ->
            val item = getItem(position)
            if (item.jump_url.isNotEmpty()) {
                context.startActivity<WebViewActivity>("url" to item.jump_url, "title" to item.title)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SystemMessageBean) {
        holder.setText(R.id.timeText, item.addtime)
        holder.setText(R.id.titleText, item.title)
        holder.setText(R.id.contentText, item.introduce)
        // A notice without a picture shows no empty frame.
        holder.setGone(R.id.image, item.thumb_img.isEmpty())
        // This still runs when thumb_img is empty, but the image view is already gone then, so
        // nothing shows.
        ImageLoader.loadImage(context, holder.getView(R.id.image), item.thumb_img)
    }
}
