/*
 * Binds the footer row that sits under the dynamic list: its arrow image shows only when
 * FooterDynamic.size is more than one, and tapping the arrow toggles expansion of the adapter's
 * first node. Both convert and the click handler rotate the arrow about its centre, with 180
 * degrees meaning expanded and 0 meaning collapsed. The arrow thus follows the isExpanded flag of
 * data[0], which changeImage reads as a BaseExpandNode.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.FooterDynamic

/**
 * @description footer
 */
class FooterNodeProvider : BaseNodeProvider() {

    init {
        // Registering the id lets the adapter send arrow taps to onChildClick.
        addChildClickViewIds(R.id.downwardImg)
    }

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.layout_dynamic_footer

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val footerDynamic = item as FooterDynamic
        helper.setVisible(R.id.downwardImg, footerDynamic.size > 1)
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        when {
            // With a size of 1 or less the row collapses to zero height; otherwise -2,
            // WRAP_CONTENT, lets it size to its content.
            footerDynamic.size <= 1 -> layoutParams.height = 0
            else -> layoutParams.height = -2
        }
        helper.itemView.layoutParams = layoutParams
        changeImage(helper.getView(R.id.downwardImg))
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if (view.id == R.id.downwardImg) {
            val downwardImg = helper.getView<ImageView>(R.id.downwardImg)
            // shr 1 halves the size, so a view 48 pixels wide pivots at x 24, its centre.
            downwardImg.pivotX = (view.width shr 1).toFloat()
            downwardImg.pivotY = (view.height shr 1).toFloat()
            when {
                downwardImg.rotation == 0f -> downwardImg.rotation = 180f
                else -> downwardImg.rotation = 0f
            }
            this.getAdapter()?.expandOrCollapse(0)
        }
    }

    private fun changeImage(image: ImageView) {
        try {
            val baseNode = this.getAdapter()!!.data[0] as BaseExpandNode
            image.pivotX = (image.width shr 1).toFloat()
            image.pivotY = (image.height shr 1).toFloat()

            if (baseNode.isExpanded)
                image.rotation = 180f
            else
                image.rotation = 0f

        } catch (e: Exception) {
        }
    }
}
