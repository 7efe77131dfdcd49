/*
 * Binds the header row of a dynamic post, view type 0, from a HereTitleDynamic node and handles
 * its like button. convert fills the time, content, optional topic, like and comment counts, like
 * icon and image grid, and makes the star layout open the detail screen for that post. A tap on
 * starImg goes through onChildClick, which calls StarHelper and then updates both the views and
 * the bean, so a later rebind shows the same state.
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
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.HereTitleDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailActivity
import org.jetbrains.anko.startActivity

class YbxqTitleNodeProvider : BaseNodeProvider() {

    /**
     * Registering starImg is what routes its taps to onChildClick below; without it the star icon
     * gets no child-click callback.
     */
    init {
        addChildClickViewIds(R.id.starImg)
    }

    override val itemViewType: Int get() {
        return 0
    }

    override val layoutId: Int get() {
        return R.layout.layout_dynamic_header_here
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws if any other node type is bound with this provider.
        val dynamic = item as HereTitleDynamic
        val data = dynamic.dynamic
        helper.setText(R.id.dynamicItem_time, data.create_at)//时间
        helper.setText(R.id.headerItem_content, data.content)//内容
        // A null or empty topic hides the view with gone, so it takes no space in the row.
        if (data.dynamic_topic == null || data.dynamic_topic.isEmpty()) {
            helper.setGone(R.id.dynamicItem_topic, true)
        } else {
            helper.setVisible(R.id.dynamicItem_topic, true)
            // A topic "a" becomes "#a# ", with a trailing space.
            helper.setText(R.id.dynamicItem_topic, "#${data.dynamic_topic}# ")//话题
        }

        helper.setText(R.id.starCountText, data.click_count.toString())//点赞数
        helper.setText(R.id.commentCountText, data.comment_count.toString())//评论数
        // Only is_liked == 1 counts as liked; any other value shows the normal star.
        helper.setImageResource(
            R.id.starImg, if (data.is_liked == 1)
                R.mipmap.ic_dynamic_star_select
            else
                R.mipmap.ic_dynamic_star_normal
        )//点赞状态

        val recyclerView: RecyclerView = helper.getView(R.id.dynamicItem_recyclerView)//图片

        // Only the URLs are passed on, and a fresh BaseImageAdapter with its grid layout manager
        // is set on every bind.
        val list = arrayListOf<String>()
        data.dynamic_image.forEach {
            list.add(it.url)
        }

        val imageAdapter = BaseImageAdapter(context, list)
        recyclerView.apply {
            layoutManager = imageAdapter.gridLayoutManager
            adapter = imageAdapter
        }

        // The tap opens DynamicDetailActivity with the post id under the extra key "id".
        helper.getView<View>(R.id.starLayout).setOnceClickListener {
            context.startActivity<DynamicDetailActivity>("id" to dynamic.dynamic.id)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onChildClick(helper, view, data, position)
        when (view.id) {
            R.id.starImg -> {//点赞
                // The like request is made only inside the block that
                // SingleClickInstance.core.check runs.
                SingleClickInstance.core.check {

                    val dynamic = data as HereTitleDynamic
                    val starHelper = StarHelper()
                    // The callback value decides both the stored flag and the icon: 1 means the
                    // post is now liked, anything else means unliked.
                    starHelper.likeOrCancel(dynamic.dynamic.id) { isLike ->
                        dynamic.dynamic.is_liked = if (isLike == 1) 1 else 0
                        // A "99+" count is left as shown and only the icon changes; otherwise the
                        // number is read back from the TextView, not from the bean.
                        if (dynamic.dynamic.click_count != "99+") {
                            // If the text is not an integer, toInt throws and the empty catch
                            // leaves the text, icon and bean count as they were.
                            try {
                                val countView = helper.getView<TextView>(R.id.starCountText)
                                val count = countView.text.toString()
                                    .toInt()
                                // Example: text "5" becomes "6" on like and "4" on unlike, while
                                // "0" stays "0" on unlike, so the count never goes negative.
                                countView.text = if (isLike == 1) {
                                    helper.setImageResource(
                                        R.id.starImg,
                                        R.mipmap.ic_dynamic_star_select
                                    )
                                    (count + 1).toString()
                                } else {
                                    helper.setImageResource(
                                        R.id.starImg,
                                        R.mipmap.ic_dynamic_star_normal
                                    )
                                    (if (count > 0) count - 1 else 0).toString()
                                }
                                // Writing the new text into the bean keeps it in step with the
                                // view, so the next convert shows the same count.
                                dynamic.dynamic.click_count = countView.text.toString()
                            } catch (e: Exception) {
                            }

                        } else {
                            helper.setImageResource(
                                R.id.starImg,
                                if (isLike == 1) R.mipmap.ic_dynamic_star_select else R.mipmap.ic_dynamic_star_normal
                            )
                        }

                    }
                }
            }
        }
    }
}
