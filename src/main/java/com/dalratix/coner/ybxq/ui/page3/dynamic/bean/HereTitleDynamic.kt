/*
 * Expandable node holding a post's DynamicListBean; its children are the mutable list, empty at
 * first, which can be filled to add rows beneath it.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicListBean

class HereTitleDynamic(
    var dynamic: DynamicListBean
) : BaseExpandNode() {
    var list: MutableList<BaseNode> = arrayListOf()

    override val childNode: MutableList<BaseNode>?
        get() = list
}
