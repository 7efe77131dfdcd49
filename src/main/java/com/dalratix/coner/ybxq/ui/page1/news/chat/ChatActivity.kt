/*
 * Shows a one-to-one chat screen backed by the Tencent IM SDK. It loads C2C history into a
 * reversed RecyclerView, sends text and picked images through TIMHelper, and opens profile or
 * image previews when avatars and bubbles are tapped. All loading goes through refresh, which asks
 * for up to 20 messages before an optional anchor; refreshAdapter then replaces or appends them,
 * may schedule a scroll, and marks the conversation read. A reload runs after each send, after the
 * peer's profile arrives, and on EventBus code 102. eMHelper and chatAdapter are only created in
 * initAll, so later steps check them for null.
 */
package com.dalratix.coner.ybxq.ui.page1.news.chat

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.CustomViewModel
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.util.GlideEngine
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.ImagePreviewHelper
import com.dalratix.coner.ybxq.util.tim.TIMHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.vanniktech.emoji.EmojiPopup
import kotlinx.android.synthetic.main.activity_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.Timer
import java.util.TimerTask
import com.dalratix.coner.ybxq.R

class ChatActivity : BaseActivity<CustomViewModel>() {

    private var emojiPopup: EmojiPopup? = null

    private var eMHelper: TIMHelper? = null

    private var chatAdapter: ChatAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_chat
    }

    /**
     * Stays empty until the getLeftUserInfo observer fills it, so tapping the left avatar before
     * then opens PersonalPageActivity with an empty user_id.
     */
    private var leftUserId: String = ""

    override fun initAll() {
        EventBusUtils.register(this)
        // The !! throws if the launching Intent has no conversationId extra, so the screen cannot
        // open without one.
        val conversationId = intent.getStringExtra("conversationId")!!
        eMHelper = TIMHelper(conversationId)
        mViewModel.getLeftUserInfoByEM(conversationId)
        // With reverseLayout, adapter position 0 is drawn at the bottom, which is why
        // scrollToBottom and showKeyBoard scroll to position 0 rather than to the last index.
        messageRecycler.layoutManager = LinearLayoutManager(this).apply {
            this.reverseLayout = true
            this.stackFromEnd = true
        }
        chatAdapter = ChatAdapter(arrayListOf<V2TIMMessage>())
        messageRecycler.adapter = chatAdapter
        chatAdapter?.setOnItemChildClickListener { quickAdapter, view, i ->
            val adapter = chatAdapter ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.leftHeadImage -> {
                    startActivity<PersonalPageActivity>(
                            "user_id" to leftUserId
                    )
                }
                R.id.rightHeadImage -> {
                    startActivity<PersonalPageActivity>(
                            "isMyInfo" to true
                    )
                }
                // Outgoing images are previewed from the local file path stored on the message.
                R.id.rightBubbleImage -> {
                    val previewImage = ImagePreviewHelper.previewImage(mContext, adapter.data[i].imageElem.path)
                    previewImage
                }
                R.id.leftBubbleImage -> {
                    val message = adapter.data[i]
                    // Incoming images are previewed from the first entry in imageList whose type
                    // is 0; when none match, an empty string is passed to the preview helper.
                    val list = message.imageElem.imageList.filter {
                        val type = it.type
                        type == 0
                    }
                    val previewImage = ImagePreviewHelper.previewImage(mContext, if (list.isNotEmpty()) list.first().url else "")
                    previewImage
                }
            }
        }
        firstLoadMessage()

        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(messageEdit)
        // Load-more at the list end is turned off; older messages are fetched only through
        // pull-to-refresh.
        smartRefreshLayout.setEnableLoadMore(false)
    }


    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Shows the send button only while the field holds at least one character and hides it
        // again when the field is cleared.
        messageEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                when {
                    s != null && s.toString().isNotEmpty() -> {
                        setVisibility(sendText, View.VISIBLE)
                    }
                    else -> {
                        setVisibility(sendText, View.GONE)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The field is cleared and the popup and keyboard are closed before refresh reloads the
        // newest page without an anchor.
        sendText.setOnClickListener {
            eMHelper?.sendTextMessage(messageEdit.text.toString())
            messageEdit.setText("")
            emojiPopup?.dismiss()
            hideSoftKeyboard(messageEdit)
            refresh()
        }
        // The icon is chosen from the popup state before toggle runs, so it shows the state the
        // popup is about to enter.
        emojiImage.setOnClickListener {
            if (emojiPopup?.isShowing==true){
                emojiImage.setImageResource(R.mipmap.icon_emoji_normal)
            }else{
                emojiImage.setImageResource(R.mipmap.icon_emoji_select)
            }
            emojiPopup?.toggle()
        }
        moreImage.setOnClickListener {
            // The picked image comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
            startChoose(188)
        }
        smartRefreshLayout.setOnRefreshListener {
            // The indicator is closed at once; loadMore(false) then appends an older page anchored
            // on the last loaded message, without scrolling.
            smartRefreshLayout.finishRefresh()
            loadMore(false)
        }
        // After the peer's id, title and avatar path are set, refresh reloads the list so rows are
        // rebuilt with the new avatar.
        observe(mViewModel.getLeftUserInfo) {
            leftUserId = it.user_id
            toolbar.title = it.nickname.toString()
            chatAdapter?.leftHeadImagePath = it.head_picture
            refresh()
        }
    }

    /**
     * Brings the newest message into view when the keyboard opens, but only if there is at least
     * one message.
     */
    override fun showKeyBoard(height: Int, contentView: View?) {
        super.showKeyBoard(height, contentView)
        val adapter = chatAdapter ?: return
        if (adapter.data.size > 0) {
            messageRecycler.smoothScrollToPosition(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            // Event code 102 reloads the newest page; other codes are ignored.
            102 -> {
                refresh()
            }
        }
    }

    private fun firstLoadMessage() {
        refresh()
    }

    private fun loadMore(moveLast: Boolean = true) {
        refresh(true, moveLast)
    }


    /**
     * When loadMore is true and messages exist, the last adapter item, the oldest one loaded, is
     * the anchor, so the SDK returns up to 20 messages older than it. Otherwise the anchor is null
     * and the newest page is fetched. Errors and null lists are dropped silently.
     */
    private fun refresh(loadMore: Boolean = false, moveLast: Boolean = true) {
        var lastMessage: V2TIMMessage? = null
        if (loadMore && chatAdapter != null && chatAdapter!!.data.size > 0) {
            lastMessage = chatAdapter?.data?.last()
        }
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(eMHelper?.conversationId, 20, lastMessage, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onError(code: Int, desc: String?) {

            }

            override fun onSuccess(list: List<V2TIMMessage>?) {
                list?.apply {
                    refreshAdapter(this, loadMore, moveLast)
                }
            }
        })
    }


    /**
     * Returns early when the helper or its conversation is null; then nothing is shown and the
     * conversation is not marked read.
     */
    private fun refreshAdapter(allMessages: List<V2TIMMessage>, loadMore: Boolean, moveLast: Boolean) {
        if (eMHelper == null || eMHelper!!.conversation == null) {
            return
        }
        if (chatAdapter != null) {
            if (loadMore) {
                //加载更多，新数据插入后面
                chatAdapter?.addData(allMessages)
            } else {
                chatAdapter?.setList(allMessages)
                // A first page with at most one message triggers another fetch. Example: with one
                // message, loadMore(true) anchors on it and appends up to 20 older ones. With
                // none, the anchor is null, the newest page is fetched again, and addData does not
                // trigger any further fetch.
                if (chatAdapter?.data!!.size <= 1) {
                    loadMore(true)
                }
            }
            // The scroll runs 200 ms later on a Timer thread and goes back to the UI thread
            // through runOnUiThread. Each call creates a new Timer.
            if (moveLast && chatAdapter?.data!!.size > 0) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            scrollToBottom()
                        }
                    }
                }, 200)
            }
        }
        // Marks the C2C conversation read after every successful load, even if the adapter was
        // null; failures are ignored.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(eMHelper?.conversationId,object :V2TIMCallback{
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * Position 0 is the newest message at the bottom of the reversed list; scrolling is skipped
     * while the list is empty.
     */
    internal fun scrollToBottom() {
        if (chatAdapter != null && chatAdapter!!.data.size > 0) {
            messageRecycler.scrollToPosition(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected path is sent, which matches the picker's limit of one image; a
        // cancelled result is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    eMHelper?.sendImageMessage(selectList.first().path)
                    refresh()
                }
            }
        }
    }

    /**
     * Does nothing if the view already has the requested visibility. GONE and VISIBLE play 100 ms
     * exit and enter animations; any other value, such as INVISIBLE, uses the exit animation at
     * its resource duration. Visibility is set right after the animation starts.
     */
    protected fun setVisibility(view: View, visibility: Int) {
        if (view.visibility == visibility) return
        var anim: AnimationSet
        when (visibility) {
            View.GONE -> {
                anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit) as AnimationSet
                anim.duration = 100
            }
            View.VISIBLE -> {
                anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter) as AnimationSet
                anim.duration = 100
            }
            else -> anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit) as AnimationSet
        }
        view.startAnimation(anim)
        view.visibility = visibility
    }

    /**
     * 开启选择
     * @param requestCode 选择回调Code
     */
    private fun startChoose(requestCode: Int) {
        // The compression directory comes from getPath, which creates it before the picker opens.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine)
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .maxSelectNum(1)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .setOutputCameraPath(Constants.FILE_PATH)// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .cropCompressQuality(50)// 裁剪压缩质量
                .minimumCompressSize(60)// 小于60kb的图片不压缩
                .compressSavePath(getPath())//压缩图片保存地址
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(requestCode)
    }

    private fun getPath(): String {
        val path = Constants.IMAGE_PATH
        val file = File(path)
        // The result of mkdirs is ignored, so the path is returned even if the directory could not
        // be created.
        file.mkdirs()
        return path
    }


}
