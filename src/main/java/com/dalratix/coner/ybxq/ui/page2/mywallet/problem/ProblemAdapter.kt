/*
 * Binds each ProblemBean to a row with a title and collapsible content. Tapping the header toggles
 * the ExpandableLayout and swaps the arrow icon. Expanded state is kept in expandedItems rather
 * than in the recycled views, so a reused view shows the state of the item it is bound to.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.problem

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

import net.cachapa.expandablelayout.ExpandableLayout

class ProblemAdapter(data: MutableList<ProblemBean>) : BaseQuickAdapter<ProblemBean, BaseViewHolder>(R.layout.item_introduce,data) {
    /**
     * ProblemBean does not override equals, so membership is by instance, and two entries with the
     * same text expand independently.
     */
    private val expandedItems = mutableSetOf<ProblemBean>()

    override fun convert(holder: BaseViewHolder, item: ProblemBean) {
        holder.setText(R.id.txt_title, item.title)
        holder.setText(R.id.expandText, item.content)
        val expandableLayout = holder.getView<ExpandableLayout>(R.id.expandableLayout)
        // Passing false restores the stored state without animation while rows are rebound during
        // scrolling.
        expandableLayout.setExpanded(item in expandedItems, false)
        holder.setImageResource(R.id.arrowImg, if (expandableLayout.isExpanded) R.mipmap.icon_downward
        else R.mipmap.icon_go_black)
        holder.getView<RelativeLayout>(R.id.lineLayout).setOnClickListener {
            expandableLayout.toggle()
            // The set is updated from the layout's state after the toggle, so the next bind
            // restores what the user left.
            if (expandableLayout.isExpanded) expandedItems.add(item) else expandedItems.remove(item)
            holder.setImageResource(R.id.arrowImg, if (expandableLayout.isExpanded) R.mipmap.icon_downward
            else R.mipmap.icon_go_black)
        }
    }

}
