/*
 * Binds each TopicBean to an item_topic row, showing its content after a "#". The click listener
 * is set again on every bind, so a recycled row opens the topic it now shows.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page3.topicdynamic.TopicDynamicActivity
import com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release.TopicBean
import org.jetbrains.anko.startActivity

/**
 * The hot topics of the feed's header; a tap opens the dynamics of that topic.
 */
class TopicAdapter(data: MutableList<TopicBean>) :
    BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_topic, data) {

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        // E.g. content "music" shows as "#music".
        holder.setText(R.id.topicTv, "#" + item.content)
        holder.itemView.setOnceClickListener {
            context.startActivity<TopicDynamicActivity>("topic_id" to item.id, "topice_content" to item.content)
        }
    }
}
