/*
 * Routes a flat list of BaseNode items to node providers by mapping each node's class to a numeric
 * item type. Each number must equal the itemViewType its provider reports, as YbxqAdapter's 1 and
 * FooterNodeProvider's 2 do. A node of any other class gets -1.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.FooterDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.HereDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.HereTitleDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.UserDynamic

/**
 * @description DynamicAdapter
 */
class DynamicAdapter(data: MutableList<BaseNode>) : BaseNodeAdapter(data) {

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when {
            node is HereTitleDynamic -> 0
            node is HereDynamic -> 1
            node is FooterDynamic -> 2
            node is UserDynamic -> 3
            else -> -1
        }
    }

    /**
     * The title provider spans the full row width, and the footer provider is registered as the
     * footer node provider.
     */
    init {
        addFullSpanNodeProvider(YbxqTitleNodeProvider())
        addNodeProvider(YbxqAdapter())
        addNodeProvider(UserAdapter())
        addFooterNodeProvider(FooterNodeProvider())
    }
}
