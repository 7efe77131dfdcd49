/*
 * Binds one HereDynamic post: its time, text, optional topic, like and comment counts, like icon
 * and a nested grid of its images. Tapping the row opens DynamicDetailActivity with the post's id.
 * A tap on the star image calls StarHelper.likeOrCancel, and its callback writes the new liked
 * state into the model, switches the icon and steps the shown like count, so the row stays current
 * without reloading the list.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.SingleClickInstance
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseImageAdapter
import com.dalratix.coner.ybxq.ui.page3.dynamic.StarHelper
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.HereDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailActivity

import org.jetbrains.anko.startActivity

class YbxqAdapter : BaseNodeProvider() {

    init {
        addChildClickViewIds(R.id.starImg)
    }

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_dynamic_ybxq

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val dynamic = item as HereDynamic
        helper.setText(R.id.createTimeText, dynamic.dynamic.create_at)
        helper.setText(R.id.contentText, dynamic.dynamic.content)

        val dynamicTopic = dynamic.dynamic.dynamic_topic
        // A null or empty topic hides the view with setGone, so it takes no space; otherwise a
        // topic such as news is shown as #news# with a trailing space.
        if (dynamicTopic != null && dynamicTopic.isNotEmpty()) {
            helper.setVisible(R.id.topicText, true)
            val topicBuilder = StringBuilder()
            topicBuilder.append("#$dynamicTopic# ")
            helper.setText(R.id.topicText, topicBuilder.toString())
        } else {
            helper.setGone(R.id.topicText, true)
        }

        helper.setText(R.id.starCountText, dynamic.dynamic.click_count.toString())
        helper.setText(R.id.commentCountText, dynamic.dynamic.comment_count.toString())
        // An is_liked value of 1 selects the highlighted star; any other value shows the normal
        // one.
        helper.setImageResource(
            R.id.starImg,
            if (dynamic.dynamic.is_liked == 1) R.mipmap.ic_dynamic_star_select else R.mipmap.ic_dynamic_star_normal
        )

        val recyclerView = helper.getView<RecyclerView>(R.id.imageRecyclerView)
        val imageList = ArrayList<String>()
        // A new BaseImageAdapter and layout manager are built on every bind, from the url of each
        // dynamic_image entry in order.
        dynamic.dynamic.dynamic_image.forEach { imageList.add(it.url) }
        val adapter = BaseImageAdapter(context, imageList)
        recyclerView.layoutManager = adapter.gridLayoutManager
        recyclerView.adapter = adapter

        helper.itemView.setOnceClickListener {
            // The post id goes to the detail screen under the extra key id.
            context.startActivity<DynamicDetailActivity>("id" to dynamic.dynamic.id)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onChildClick(helper, view, data, position)
        if (view.id == R.id.starImg) {
            SingleClickInstance.core.check {
                val dynamic = data as HereDynamic
                // An isPlus of 1 counts as liked and any other value as not liked, both for
                // is_liked and for the icon.
                StarHelper().likeOrCancel(dynamic.dynamic.id) { isPlus ->
                    dynamic.dynamic.is_liked = if (isPlus == 1) 1 else 0
                    helper.setImageResource(
                        R.id.starImg,
                        if (isPlus == 1) R.mipmap.ic_dynamic_star_select else R.mipmap.ic_dynamic_star_normal
                    )
                    // a capped "99+" count is left as it is
                    if (dynamic.dynamic.click_count != "99+") {
                        try {
                            val countText = helper.getView<TextView>(R.id.starCountText)
                            // The count is read back from the displayed text, not the model, and
                            // the new text is stored back in click_count. Text that is not a number
                            // throws, and the count is left untouched.
                            val count = countText.text.toString().toInt()
                            // For example, a shown 5 becomes 6 after a like and 4 after an unlike,
                            // while 0 stays 0, so the count never goes negative.
                            countText.text = if (isPlus == 1) {
                                (count + 1).toString()
                            } else {
                                if (count > 0) (count - 1).toString() else 0.toString()
                            }
                            dynamic.dynamic.click_count = countText.text.toString()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
}
