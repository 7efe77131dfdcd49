/*
 * Non-expandable node wrapping one DynamicListBean; it returns null children, so it is a leaf.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicListBean

class UserDynamic(
    var dynamic: DynamicListBean) : BaseNode() {

    override val childNode: MutableList<BaseNode>?
        get() = null
}
