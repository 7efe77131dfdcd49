/*
 * Expand node wrapping one DynamicListBean; its children are always null, so it has nothing to
 * expand.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicListBean

class HereDynamic(
    var dynamic: DynamicListBean) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
