/*
 * Shows search history rows by putting each SearchKeyWord's keyWord into the item_search_history
 * layout's text view.
 */
package com.dalratix.coner.ybxq.ui.page0.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.sugar.SearchKeyWord

class HistoryAdapter(
    data: MutableList<SearchKeyWord>
) : BaseQuickAdapter<SearchKeyWord, BaseViewHolder>(
    R.layout.item_search_history,
    data
) {
    /**
     * BaseQuickAdapter calls this for each bound row; only the text view is set, so a reused row
     * just gets its keyword replaced.
     */
    override fun convert(holder: BaseViewHolder, item: SearchKeyWord) {
        holder.setText(R.id.textView, item.keyWord)
    }
}
