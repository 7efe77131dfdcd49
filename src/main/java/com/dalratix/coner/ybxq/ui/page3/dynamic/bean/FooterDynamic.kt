package com.dalratix.coner.ybxq.ui.page3.dynamic.bean

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * The fold arrow row of the dynamics list; size is the number of rows it folds, and the row
 * shows only when it is more than 1.
 */
class FooterDynamic(var size: Int) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
