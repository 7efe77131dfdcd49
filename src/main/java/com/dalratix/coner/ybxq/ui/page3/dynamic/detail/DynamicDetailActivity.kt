/*
 * Shows one post's detail and its paged comment list, and lets the user like the post, comment,
 * reply, delete comments or delete their own post. Intent extras start two requests on the view
 * model, and results come back through observed LiveData set up in setListener. The post detail
 * fills a header view added to the comment adapter, and comment pages fill the list below it.
 * Reply state (type, mReplyUser, mCommentId) is set by the adapter's reply callback, sent with
 * each comment, and reset when the keyboard hides.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.boardui.FKeyBoardUtils
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseImageAdapter
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicViewModel
import com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star.DynamicStarActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_dynamic_detail.*
import kotlinx.android.synthetic.main.layout_dynamic_detail.*

import org.jetbrains.anko.internals.AnkoInternals

class DynamicDetailActivity : BaseActivity<DynamicViewModel>() {

    /**
     * Latest post detail from the view model; the avatar click reads it to decide whether to open
     * a profile.
     */
    var mDetail: DynamicDetailBean? = null
    /**
     * Post id sent with every request; stays empty when the intent has no "id" extra, and then no
     * detail or comments are requested.
     */
    var id = ""
    /**
     * Current comment page, starting at 1; refresh resets it and load-more increments it before
     * requesting.
     */
    var p = 1

    var type = 1 //1评论 2回复
    /**
     * User id being replied to; only meaningful while type is 2.
     */
    var mReplyUser = ""
    var mCommentId = ""

    /**
     * Where the opener came from; it is passed back unchanged with mPosition in the delete event.
     */
    var fromType = 0 //0:默认
    var mPosition = 0

    //头布局
    var headerView: View? = null

    /**
     * Adapter for the comment list; it also holds the post header view at index 0.
     */
    var commentAdapter: DynamicDetailCommentAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_dynamic_detail

    override fun initAll() {
        // The detail and the first comment page are requested at once, so neither waits for the
        // other.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id")!!
            mViewModel.dynamicDetail(id)
            mViewModel.commentList(id, p)
        }
        if (intent.hasExtra("fromType")) {
            fromType = intent.getIntExtra("fromType", 0)
            // The position extra is read only when fromType is present, so otherwise mPosition
            // stays 0.
            if (intent.hasExtra("position")) {
                mPosition = intent.getIntExtra("position", 0)
            }
        }

        commentRecycler.layoutManager = LinearLayoutManager(mContext)
        commentAdapter = DynamicDetailCommentAdapter(arrayListOf())
        commentRecycler.adapter = commentAdapter
        commentAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.headImg -> {
                        // The cast assumes every data item is a Comment; the header is not in
                        // adapter.data, so it needs no offset here.
                        val bean: Comment = adapter.data[position] as Comment
                        AnkoInternals.internalStartActivityForResult(
                            this@DynamicDetailActivity,
                            PersonalPageActivity::class.java,
                            0,
                            arrayOf(
                                "user_id" to bean.user_id
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        // Switches the input into reply mode: type 2 plus the target user and comment ids are sent
        // with the next comment, and the hint names the reply target.
        commentAdapter?.replyListener = { position, replyUser, commId, replyUserName ->
            type = 2
            mReplyUser = replyUser
            mCommentId = commId
            commentEdit.hint = "回复 $replyUserName"
            requestEditTextFocus(commentEdit)
            FKeyBoardUtils.openKeybord(commentEdit, this)
        }
        // Deletion runs only after the dialog reports the delete button; position goes to the view
        // model and comes back through the delComment observer.
        commentAdapter?.deleteListener = { position, it ->
            DialogDynamicDetailDeleteComment(this) { code ->
                run {
                    if (code == R.id.detele) {
                        mViewModel.delComment(position, it)
                    }
                }
            }.show()
        }

        // The header is inflated with no parent and inserted at index 0, so it sits above all
        // comments.
        headerView = layoutInflater?.inflate(R.layout.layout_dynamic_detail, null)
        headerView?.let { commentAdapter?.addHeaderView(it, 0) }
        // Keeps the header on screen when the empty view is shown, so the post stays visible with
        // zero comments.
        commentAdapter?.headerWithEmptyEnable = true
        headerView?.findViewById<ConstraintLayout>(R.id.starLayout)
            ?.setOnClickListener(listener)
        headerView?.findViewById<RoundedImageView>(R.id.riv)
            ?.setOnClickListener(listener)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        // Auto load-more fetches the next page as the list nears its end, without an explicit
        // pull.
        srl.setEnableAutoLoadMore(true)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++p
                mViewModel.commentList(id, p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.commentList(id, p)
            }

        })
        starImage.setOnClickListener(listener)
        sendBtn.setOnClickListener(listener)
        commentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the send button only while the input has text; clearing the text after sending
            // hides it again through this callback.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.toString().isEmpty()) {
                        showGiveBtnAnimation(View.GONE)
                    } else {
                        showGiveBtnAnimation(View.VISIBLE)
                    }
                }
            }

        })

        observe(mViewModel.dynamicDetail) {
            mDetail = it
            // The more button, which offers post deletion, is shown and wired only when the post
            // belongs to the logged-in user.
            if (mDetail?.user_id == AppInstance.getInstance().user.user_id) {
                rightImage.setOnClickListener(listener)
                rightImage.visibility = View.VISIBLE
            }
            dateText.text = it.create_at
            contentText.text = it.content
            // The header's count starts from the detail; each comment page later overwrites it
            // with its total.
            commentSizeText.text = it.comment_count.toString()
            if (!it.dynamic_topic.isNullOrEmpty()) {
                moodText.text = "${it.dynamic_topic}"
            } else {
                moodText.visibility = View.GONE
            }

            starImage.setImageResource(if (it.is_liked == 1) R.mipmap.ic_dynamic_star_select else R.mipmap.ic_dynamic_star_normal)

            val list: MutableList<String> = mutableListOf()
            it.dynamic_image.forEach {
                list.add(it.url)
            }
            // Type "1" posts show the author's avatar and name; type "2" shows the app icon and
            // app name; for other types both keep their last values.
            if (it.type == "1") {
                ImageLoader.loadImage(this, riv, it.head_picture)
                nameText.text = it.nickname
            } else if (it.type == "2") {
                riv.setImageResource(R.mipmap.ic_launcher)
                nameText.text = "${resources.getString(R.string.app_name)}"
            }
            // A fresh image adapter is made on every detail update, so a reload after a like or
            // follow rebuilds the image grid.
            val baseImageAdapter = BaseImageAdapter(this, list)
            imageRecyclerView.layoutManager = baseImageAdapter.gridLayoutManager
            imageRecyclerView.adapter = baseImageAdapter
            if (it.click_user.isEmpty()) {
                starLayout.visibility = View.GONE
            } else {
                starLayout.visibility = View.VISIBLE
                // Only the likers' head pictures are passed to daview.
                val list1 = arrayListOf<String>()
                it.click_user.forEach {
                    list1.add(it.head_picture)
                }
                val stringBuffer = StringBuffer()
                if (list1.size > 10) {
                    stringBuffer.append("等")
                }
                stringBuffer.append("${it.click_count}人")
                daview.initDatas(list1)
            }
            headerView?.let { header ->
                val sexAgeText = header.findViewById<TextView>(R.id.sexAgeText)
                if (sexAgeText != null) {
                    // Sex "1" gets the male styling; any other value, including null, gets the
                    // female styling.
                    if (it.sex == "1") {
                        //男
                        sexAgeText.setBackgroundResource(R.drawable.bg_age_man)
                        val drawable = sexAgeText.context.getDrawable(R.mipmap.icon_man)
                        // setCompoundDrawables needs explicit bounds, so they are set to the
                        // drawable's minimum size.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        sexAgeText.setCompoundDrawables(drawable, null, null, null)
                        sexAgeText.setTextColor(
                            ContextCompat.getColor(
                                sexAgeText.context,
                                R.color.color_man
                            )
                        )
                    } else {
                        //女
                        sexAgeText.setBackgroundResource(R.drawable.bg_age_woman)
                        val drawable = sexAgeText.context.getDrawable(R.mipmap.icon_woman)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        sexAgeText.setCompoundDrawables(drawable, null, null, null)
                        sexAgeText.setTextColor(
                            ContextCompat.getColor(
                                sexAgeText.context,
                                R.color.color_woman
                            )
                        )
                    }
                }
            }

            headerView?.findViewById<TextView>(R.id.funBtn)
                ?.let { view ->
                    when (it.online) {
                        0 -> {
                            view.visibility = View.GONE
                        }
                        1 -> {
                            if (it.user_id != AppInstance.getInstance().user.user_id) {
                                view.visibility = View.VISIBLE
                                view.setBackgroundResource(R.drawable.button_r99_line_ffd636)
                                view.setTextColor(Color.parseColor("#FFD636"))
                                view.text = "聊天"
                                view.setOnceClickListener { _ ->
                                    if (!it.im_username.isNullOrEmpty()) {
                                        AnkoInternals.internalStartActivity(
                                            view.context,
                                            ChatActivity::class.java,
                                            arrayOf(
                                                "conversationId" to it.im_username
                                            )
                                        )
                                    }
                                }
                            } else {
                                view.visibility = View.GONE
                            }
                        }
                        2 -> {
                            if (it.user_id != AppInstance.getInstance().user.user_id) {
                                view.visibility = View.VISIBLE
                                view.setBackgroundResource(R.drawable.button_r99_line_00e0dd)
                                view.setTextColor(Color.parseColor("#00E0DD"))
                                view.text = "跟随"
                                view.setOnceClickListener { _ ->
                                    it.inRoom?.let { room ->
                                        RoomFactory.startRoom(
                                            view.context,
                                            room.id,
                                            RoomFactory.NORMAL_ROOM
                                        )
                                    }
                                }
                            } else {
                                view.visibility = View.GONE
                            }
                        }
                    }
                }

            headerView?.findViewById<TextView>(R.id.readCountText)?.apply {
                //xx人浏览
                text = "${it.browse_count}人浏览过"
            }
            headerView?.findViewById<TextView>(R.id.locationText)?.apply {
                val localtion = it.region_name
                // INVISIBLE rather than GONE keeps the space of the location row when there is no
                // region.
                visibility = if (it.region_name.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                //定位
                text = localtion
            }
        }

        observe(mViewModel.commentList) {
            commentSizeText.text = it.total.toString()
            // Both finish calls run on every page result, so whichever gesture started the request
            // is ended.
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Page 1 replaces the whole list; with no comments it also sets the empty view and
            // stops further load-more.
            if (p == 1) {
                if (!it.list.isNullOrEmpty()) {
                    commentAdapter?.setList(it.list)
                } else {
                    addEmpty()
                    srl?.finishLoadMoreWithNoMoreData()
                    commentAdapter?.setList(it.list)
                }
            } else {
                if (!it.list.isNullOrEmpty()) {
                    commentAdapter?.addData(it.list)
                } else {
                    // An empty later page rolls p back, so p names the last page that returned
                    // data; e.g. p=3, page 4 empty, p returns to 3.
                    --p
                    addEmpty()
                    srl?.finishLoadMoreWithNoMoreData()
                }
            }
        }

        observe(mViewModel.delComment) {
            // The returned index is treated as an adapter position that counts the header, so data
            // index it-1 is removed and adapter row it is notified; e.g. it=3 removes data[2] and
            // row 3. Out-of-range values change nothing.
            if (commentAdapter?.data?.isNullOrEmpty() == false && it - 1 >= 0 && it - 1 < commentAdapter!!.data.size) {
                commentAdapter?.data?.removeAt(it - 1)
                commentAdapter?.notifyItemRemoved(it)
                // The count is taken from the shown text and lowered by one, which relies on that
                // text being a plain integer.
                commentSizeText.text = (commentSizeText.text.toString().toInt() - 1).toString()
            }
        }
        observe(mViewModel.likeOrCancel) {
            // Liking does not patch the UI locally; the whole detail is fetched again to show the
            // new like state and likers.
            mViewModel.dynamicDetail(id)
        }

        observe(mViewModel.del) {
            // Event 9001 carries fromType and mPosition so a listening list can drop the deleted
            // post, and then this screen closes.
            EventBusUtils.post(
                EventBusUtils.EventMessage(
                    9001, mapOf(
                        "fromType" to fromType,
                        "position" to mPosition
                    )
                )
            )
            ToastUtils.showLong("删除成功")
            finish()
        }

        observe(mViewModel.dynamicComment) {
            // After a comment or reply is posted, comments reload from page 1 so the new entry
            // appears.
            p = 1
            mViewModel.commentList(id, p)
        }

        observe(mViewModel.followUser) {
            mViewModel.dynamicDetail(id)
        }
    }

    /**
     * A new empty view is inflated each call and handed to the adapter.
     */
    private fun addEmpty() {
        val emptyView = layoutInflater.inflate(R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.emptyText).apply {
            text = "还没有人评论，来说两句吧"
        }
        commentAdapter?.setEmptyView(emptyView)
    }

    private fun showGiveBtnAnimation(visible: Int) {
        // Returns early when sendBtn already has the requested visibility, so repeated text
        // changes replay no animation.
        val at = if (sendBtn.visibility == visible) return else when (visible) {
            View.VISIBLE -> {
                sendBtn.visibility = View.VISIBLE
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_from_right)
            }

            // Hiding sets GONE with no animation, since a hidden view would not show one.
            View.GONE -> {
                sendBtn.visibility = View.GONE
                null
            }
            else -> {
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_left)
            }
        }
        at?.let {
            sendBtn.startAnimation(it)
        }
    }

    /**
     * 键盘的监听
     */
    override fun hideKeyBoard(
        heigth: Int,
        contentView: View?
    ) {
        super.hideKeyBoard(heigth, contentView)
        // Hiding the keyboard drops reply mode: the next send is a plain comment, the input is
        // cleared and the default hint returns.
        type = 1
        mReplyUser = ""
        mCommentId = ""
        commentEdit.setText("")
        commentEdit.hint = "${resources.getString(R.string.say_same_thing)}"
    }

    /**
     * One click handler for the like star, send button, more button, likers row and avatar; the
     * single-click base class handles repeated taps.
     */
    private val listener = object : OnBaseClickListener() {
        override fun onBaseClick(v: View?) {
            when (v?.id) {
                R.id.starLayout -> {
                    //数星星
                    AnkoInternals.internalStartActivity(
                        this@DynamicDetailActivity,
                        DynamicStarActivity::class.java,
                        arrayOf(
                            "id" to id
                        )
                    )
                }
                R.id.starImage -> {
                    mViewModel.likeOrCancel(id)
                }
                R.id.sendBtn -> {
                    // Sends the input with the current mode: type 1 with empty reply fields for a
                    // comment, or type 2 with the ids set by the reply callback.
                    mViewModel.dynamicComment(
                        id,
                        commentEdit.text.toString(),
                        type,
                        mReplyUser,
                        mCommentId
                    )
                    FKeyBoardUtils.closeKeybord(commentEdit, this@DynamicDetailActivity)
                    // Clearing the input after sending also hides the send button through the text
                    // watcher.
                    commentEdit.setText("")
                }
                R.id.riv -> {
                    // Only type "1" posts open the author's profile; tapping the avatar on a type
                    // "2" post does nothing.
                    if (mDetail?.type == "1") {
                        AnkoInternals.internalStartActivity(
                            this@DynamicDetailActivity,
                            PersonalPageActivity::class.java,
                            arrayOf(
                                "user_id" to mDetail?.user_id
                            )
                        )
                    }
                }
                R.id.rightImage -> {
                    DialogDynamicDetailMore(this@DynamicDetailActivity) {
                        when (it) {
                            // Deletion goes to the view model, and the del observer then posts the
                            // event and closes the screen.
                            R.id.detele -> {
                                //删除
                                mViewModel.del(id)
                            }
                        }
                    }.show()
                }
            }
        }
    }
}
