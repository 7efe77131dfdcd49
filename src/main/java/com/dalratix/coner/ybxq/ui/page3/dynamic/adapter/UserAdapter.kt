/*
 * Binds one kind of feed node, a UserDynamic, to the item_dynamic_user layout and handles taps on
 * it. convert fills in the author's avatar, sex badge, texts, counts, like icon, image grid and an
 * action button from entity.dynamic. It also installs click handlers that open the detail screen,
 * a chat, a room or a share dialog. The three ids registered in init are routed to onChildClick,
 * which likes or unlikes the post, opens the author's page, or shows a dialog whose shield and
 * delete actions post event 9001 with the item's position. The like handler writes is_liked and
 * click_count back into the entity, so a later convert shows the same state.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.adapter

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.SingleClickInstance
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseImageAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.DialogFindMore
import com.dalratix.coner.ybxq.ui.page3.dynamic.StarHelper
import com.dalratix.coner.ybxq.ui.page3.dynamic.bean.UserDynamic
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.DynamicDetailActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.DialogShare
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.startActivity

/**
 * Acts as the provider for one view type inside a node adapter; context and getAdapter() are
 * supplied by that adapter once this provider is added to it.
 */
class UserAdapter : BaseNodeProvider() {
    init {
        // Only views with these ids reach onChildClick; shareImage, funBtn and the item itself get
        // their own listeners inside convert instead.
        addChildClickViewIds(R.id.headImage, R.id.starImg, R.id.moreImg)
    }

    /**
     * The node adapter hands this provider only the items whose type it resolves to 3, so this
     * value has to match that mapping.
     */
    override val itemViewType: Int get() {
        return 3
    }

    override val layoutId: Int get() {
        return R.layout.item_dynamic_user
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of another class is ever mapped to type 3.
        val entity = item as UserDynamic
        val head = helper.getView<RoundedImageView>(R.id.headImage)
        ImageLoader.loadHead2(
            head.context,
            head,
            entity.dynamic.head_picture
        )

        val ageText = helper.getView<TextView>(R.id.ageText)
        // Sex "1" gets the man background, icon and colour, and "2" gets the woman ones; any other
        // value changes none of these, so the view keeps whatever styling it already had.
        when (entity.dynamic.sex) {
            "1" -> {
                ageText.setBackgroundResource(R.drawable.bg_age_man)
                val drawable = ageText.context.getDrawable(R.mipmap.icon_man)
                // Bounds have to be set explicitly because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, draws nothing for a drawable without bounds.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                ageText.setCompoundDrawables(drawable, null, null, null)
                ageText.setTextColor(ContextCompat.getColor(ageText.context, R.color.color_man))
            }
            "2" -> {
                ageText.setBackgroundResource(R.drawable.bg_age_woman)
                val drawable = ageText.context.getDrawable(R.mipmap.icon_woman)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                ageText.setCompoundDrawables(drawable, null, null, null)
                ageText.setTextColor(ContextCompat.getColor(ageText.context, R.color.color_woman))
            }
        }
        helper.setText(R.id.nameText, entity.dynamic.nickname)
        helper.setText(R.id.dateText, entity.dynamic.create_at)
        helper.setText(R.id.contentText, entity.dynamic.content)
        // A null or empty topic removes the label; otherwise the label is shown with the topic
        // text.
        if (entity.dynamic.dynamic_topic.isNullOrEmpty()) {
            helper.setGone(R.id.labelText, true)
        } else {
            helper.setVisible(R.id.labelText, true)
            helper.setText(R.id.labelText, entity.dynamic.dynamic_topic)
        }
        // Counts are shown through toString, so a click_count of "99+" is displayed as it is, and
        // the like handler below leaves it untouched.
        helper.setText(R.id.starCountText, entity.dynamic.click_count.toString())
        helper.setText(R.id.commentCountText, entity.dynamic.comment_count.toString())
        if (entity.dynamic.region_name.isNullOrEmpty()) {
            helper.setVisible(R.id.locationText, false)
        } else {
            helper.setVisible(R.id.locationText, true)
            helper.setText(R.id.locationText, entity.dynamic.region_name.toString())
        }
        // Only is_liked == 1 gives the filled star; every other value shows the normal one.
        helper.setImageResource(
            R.id.starImg,
            if (entity.dynamic.is_liked == 1) {
                R.mipmap.ic_dynamic_star_select
            } else {
                R.mipmap.ic_dynamic_star_normal
            }
        )
        val image = helper.getView<RecyclerView>(R.id.imagesRecy)
        // With no images the grid is hidden; otherwise the urls are collected in order and a fresh
        // BaseImageAdapter, with its own grid layout manager, is attached on every bind.
        if (entity.dynamic.dynamic_image.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            val list = mutableListOf<String>()
            entity.dynamic.dynamic_image.forEach {
                list.add(it.url)
            }
            val imageAdapter = BaseImageAdapter(context, list)
            image.layoutManager = imageAdapter.gridLayoutManager
            image.adapter = imageAdapter
            // The image adapter's onBlankClick callback opens the same detail screen, with the
            // same extras, as tapping the whole item.
            imageAdapter.onBlankClick = {
                context.startActivity<DynamicDetailActivity>(
                    "id" to entity.dynamic.id, "fromType" to 1, "position" to helper.adapterPosition - (getAdapter()?.headerLayoutCount ?: 0)
                )
            }
        }
        // The position extra subtracts the adapter's header count from adapterPosition, so with
        // one header an item at adapter position 3 is sent as 2; when there is no adapter the
        // offset is 0.
        helper.itemView.setOnceClickListener {
            context.startActivity<DynamicDetailActivity>(
                "id" to entity.dynamic.id, "fromType" to 1, "position" to helper.adapterPosition - (getAdapter()?.headerLayoutCount ?: 0)
            )
        }
        //右
        val rightBtn = helper.getView<Button>(R.id.funBtn)
        // online 0 hides the button, 1 turns it into a chat button and 2 into a button that enters
        // a room; other values leave the button as it was.
        when (entity.dynamic.online) {
            0 -> {
                rightBtn.visibility = View.GONE
            }
            1 -> {
                // The button is hidden on the current user's own posts, comparing user_id with the
                // logged-in user.
                if (entity.dynamic.user_id != AppInstance.getInstance().user.user_id) {
                    rightBtn.visibility = View.VISIBLE
                    rightBtn.setBackgroundResource(R.drawable.button_r99_line_ffd636)
                    rightBtn.setTextColor(Color.parseColor("#FFD636"))
                    rightBtn.text = "聊天"
                    rightBtn.setOnceClickListener {
                        // A chat opens only when im_username is non-empty; otherwise the tap does
                        // nothing.
                        if (!entity.dynamic.im_username.isNullOrEmpty()) {
                            rightBtn.context.startActivity<ChatActivity>(
                                "conversationId" to entity.dynamic.im_username
                            )
                        }
                    }
                } else {
                    rightBtn.visibility = View.GONE
                }
            }
            2 -> {
                if (entity.dynamic.user_id != AppInstance.getInstance().user.user_id) {
                    rightBtn.visibility = View.VISIBLE
                    rightBtn.setBackgroundResource(R.drawable.button_r99_line_00e0dd)
                    rightBtn.setTextColor(Color.parseColor("#00E0DD"))
                    rightBtn.text = "跟随"
                    rightBtn.setOnceClickListener {
                        // The room is entered only when inRoom is non-null, using its id and the
                        // normal room type.
                        entity.dynamic.inRoom?.let {
                            RoomFactory.startRoom(
                                rightBtn.context, it.id, RoomFactory.NORMAL_ROOM
                            )
                        }
                    }
                } else {
                    rightBtn.visibility = View.GONE
                }
            }
        }
        // The browse count is shown inside the fixed suffix text.
        helper.setText(R.id.readCountText, "${entity.dynamic.browse_count}人浏览过")
        val share = helper.getView<View>(R.id.shareImage)
        share.setOnceClickListener {
            // The share card uses the nickname as title and the content as text; its picture is
            // the first dynamic image when there is one, otherwise the head picture.
            val shareUtil = DialogShare.ShareUtil(
                entity.dynamic.nickname.toString(),
                "",
                entity.dynamic.content.toString(),
                (if (entity.dynamic.dynamic_image.size > 0) entity.dynamic.dynamic_image.first().url else entity.dynamic.head_picture).toString(),
                "https://www.baidu.com",
                object : PlatformActionListener {
                    override fun onCancel(p0: Platform?, p1: Int) {

                    }

                    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {

                    }

                    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {

                    }
                }
            )
            val dialog = DialogShare(context, shareUtil)
            dialog.show()
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // The base handling runs first, then the tapped view id picks the action.
        super.onChildClick(helper, view, data, position)
        val entity = data as UserDynamic
        when (view.id) {
            R.id.starImg -> {
                // The like request is issued only inside this check block.
                SingleClickInstance.core.check {
                    // The callback argument is the new state: 1 means liked, anything else means
                    // not liked.
                    StarHelper().likeOrCancel(entity.dynamic.id, {
                        entity.dynamic.is_liked = if (it == 1) 1 else 0
                        helper.setImageResource(
                            R.id.starImg,
                            if (it == 1) R.mipmap.ic_dynamic_star_select else R.mipmap.ic_dynamic_star_normal
                        )
                        // A "99+" count is left as it is; only exact numbers are adjusted.
                        if (entity.dynamic.click_count != "99+") {
                            try {
                                val countText = helper.getView<TextView>(R.id.starCountText)
                                // The new count is built from the text on screen, so repeated
                                // toggles add up, and is stored back in the entity for a rebind.
                                // If the text is not an integer, the catch below skips the update.
                                var starCount: Int = countText.text.toString().toInt()
                                if (it == 1) {
                                    starCount = starCount + 1
                                } else {
                                    // Unliking never goes below zero, so 5 becomes 4 and 0 stays
                                    // 0, while liking 5 gives 6.
                                    starCount = if (starCount > 0) --starCount else 0
                                }
                                countText.text = starCount.toString()
                                entity.dynamic.click_count = starCount.toString()
                            } catch (e: Exception) {

                            }
                        }

                    })
                }
            }

            // A tap on the avatar opens the author's personal page, keyed by user_id.
            R.id.headImage -> {
                //跳转个人主页
                context?.startActivity<PersonalPageActivity>("user_id" to entity.dynamic.user_id)
            }

            R.id.moreImg -> {
                SingleClickInstance.core.check {
                    // One StarHelper serves both the shield action and the delete action of this
                    // dialog.
                    val helper2 = StarHelper()
                    // The dialog receives the author id and the followed flag; its listener gets
                    // the id of the option that was tapped.
                    DialogFindMore(
                        context,
                        uid = entity.dynamic.user_id,
                        followed = entity.dynamic.followed,
                        mActionListener = {
                            when (it) {
                                R.id.shield -> {
                                    // After shielding succeeds, event 9001 is posted with fromType
                                    // 1 and this item's position.
                                    helper2.shieldMood(entity.dynamic.id) {
                                        EventBusUtils.post(
                                            EventBusUtils.EventMessage(
                                                9001,
                                                mapOf("fromType" to 1, "position" to position)
                                            )
                                        )
                                    }
                                }
                                // Report opens with reportType 1 and the author's user_id.
                                R.id.report -> {
                                    context.startActivity<ReportActivity>(
                                        "reportType" to 1, "user_id" to entity.dynamic.user_id
                                    )
                                }
                                R.id.detele -> {
                                    // Deletion runs only after the user confirms in this dialog;
                                    // choosing the negative button does nothing.
                                    DialogHelper.showDialog(
                                        context,
                                        MyDialog.DialogEntity(
                                            mTitle = "删除动态", mMessage = "您正在删除动态，是否继续删除？", mNegativeText = "取消",
                                            mPositiveText = "删除",
                                            mNegativeClick = {}, mPositiveClick = {
                                                helper2.del(entity.dynamic.id) {
                                                    // This is the same event as shielding; position here
                                                    // is the value handed to onChildClick, not reduced
                                                    // by the header count as in the detail launches.
                                                    EventBusUtils.post(
                                                        EventBusUtils.EventMessage(
                                                            9001,
                                                            mapOf(
                                                                "fromType" to 1,
                                                                "position" to position
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                        )
                                    )
                                }
                            }
                        }
                    ).show()
                }
            }
        }
    }

}
