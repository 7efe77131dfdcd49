/*
 * Binds each ProblemBean to a title row and a collapsible content panel. It remembers which items
 * are open so that a reused row shows the right state and arrow icon.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.mywallet.problem.ProblemBean
import net.cachapa.expandablelayout.ExpandableLayout

class CallpayAdapter(data:MutableList<ProblemBean>) :BaseQuickAdapter<ProblemBean,BaseViewHolder>(R.layout.item_introduce,data) {
    /**
     * Open state is kept per item here rather than in the views, because one ViewHolder is rebound
     * to different items while scrolling.
     */
    private val expandedItems = mutableSetOf<ProblemBean>()

    override fun convert(holder: BaseViewHolder, item: ProblemBean) {
        holder.setText(R.id.titleText, item.title)
        holder.setText(R.id.contentText, item.content)
        val expandableLayout = holder.getView<ExpandableLayout>(R.id.expandableLayout)
        // Passing false restores the saved state without animation, so a rebound row snaps
        // straight to its item's state.
        expandableLayout.setExpanded(item in expandedItems, false)
        holder.setImageResource(
            R.id.arrowImg,
            if (expandableLayout.isExpanded) R.mipmap.icon_downward else R.mipmap.icon_go_black
        )
        holder.getView<RelativeLayout>(R.id.lineLayout).setOnClickListener {
            expandableLayout.toggle()
            // The set is synced with the state after the toggle, so the next bind of this item
            // restores it and picks the matching arrow.
            if (expandableLayout.isExpanded) expandedItems.add(item) else expandedItems.remove(item)
            holder.setImageResource(
                R.id.arrowImg,
                if (expandableLayout.isExpanded) R.mipmap.icon_downward else R.mipmap.icon_go_black
            )
        }
    }

}
