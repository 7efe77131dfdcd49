/*
 * Binds each VisitHistoryBean to an item_visit_history row: the avatar through
 * ImageLoader.loadHead2, the nickname, the last visit time and the visit count. Taps are routed
 * once in init through the root view's child click, which reads the visitor by position and passes
 * its user_id to PersonalPageActivity.
 */
package com.dalratix.coner.ybxq.ui.page1.visithistory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.startActivity

/**
 * Who visited my page, when last and how often; a tap opens the visitor's page.
 */
class VisitHistoryAdapter(data: MutableList<VisitHistoryBean>) :
    BaseQuickAdapter<VisitHistoryBean, BaseViewHolder>(R.layout.item_visit_history, data) {

    init {
        addChildClickViewIds(R.id.itemRootView)
        setOnItemChildClickListener { _, _, position ->
            context.startActivity<PersonalPageActivity>("user_id" to getItem(position).user_id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: VisitHistoryBean) {
        ImageLoader.loadHead2(context, holder.getView(R.id.avatar), item.head_picture)
        holder.setText(R.id.nicknameText, item.nickname)
        holder.setText(R.id.timeText, item.update_at)
        // The count gets the 次 suffix, e.g. nums 3 shows as "3次".
        holder.setText(R.id.numsText, "${item.nums}次")
    }
}
