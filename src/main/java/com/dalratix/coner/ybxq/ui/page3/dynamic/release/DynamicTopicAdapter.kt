/*
 * Binds topic entries to rows that show each topic's content, with clicks on tv_topic passed to
 * the child click listener.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.release

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release.TopicBean

class DynamicTopicAdapter(var list: MutableList<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_dynamic_topic, list) {

    init {
        // Clicks on this view are delivered through the adapter's child click listener.
        addChildClickViewIds(R.id.tv_topic)
    }

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        holder.setText(R.id.topicTv, item.content.toString())
    }
}
