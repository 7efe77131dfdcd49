/*
 * Connects the IM SDK's message and conversation callbacks to the rest of the app. addListener
 * creates the notification channel and registers two listeners. After that, incoming messages post
 * event-bus codes and prefetch sound or image files to disk, and conversation updates raise a
 * system notification for one-to-one chats that have unread messages. The shared
 * notificationManager field is assigned only in addListener, so showNotification depends on
 * addListener having run first. Every notification uses the same id, so each one replaces the
 * previous one rather than stacking.
 */
package com.dalratix.coner.ybxq.util.tim

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.telvitia.developer.utils.utilcode.ProcessUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.NotificationIds
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import java.io.File

object TIMMessageListenerHelper {

    /**
     * Stays null until addListener assigns it, and showNotification unwraps it with !!, so
     * notifying before addListener throws.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Passed to both addAdvancedMsgListener and removeAdvancedMsgListener, so it must be this
     * single instance for removal to match the registration.
     */
    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>?) {
            super.onRecvC2CReadReceipt(receiptList)
            // Read receipts from one-to-one chats are forwarded as event code 112 with a 0
            // payload, and subscribers decide how to react.
            EventBusUtils.post(EventBusUtils.EventMessage(112, 0))
        }

        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            super.onRecvNewMessage(msg)
            // Event 102 is posted on every callback, even when msg is null, before any element
            // handling.
            EventBusUtils.post(EventBusUtils.EventMessage(102, 0))
            if (msg !== null) {
                // Fetches the sender's profile through the single-id overload below.
                getUserInfo(msg.sender)
                // Only the message's element type is checked. Sound and image elements are fetched
                // to disk, and other types need nothing here.
                when (msg.elemType) {
                    V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {//语音
                        val elem = msg.soundElem
                        val uuid = elem.uuid
                        // The file name is the element's uuid under SOUND_PATH, so the same sound
                        // always maps to the same path. There is no existence check here, so the
                        // download is requested on every delivery.
                        val path = Constants.SOUND_PATH + uuid
                        elem.downloadSound(path, object : V2TIMDownloadCallback {
                            override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                            }

                            override fun onError(code: Int, desc: String?) {

                            }

                            override fun onSuccess() {

                            }
                        })
                    }
                    V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {//图片
                        val elem = msg.imageElem
                        // imageList holds several variants of one image, marked by the type field,
                        // and each has its own uuid, so each variant lands in its own file.
                        elem.imageList.forEach {
                            val uuid = it.uuid//用于标识图片的唯一 Id
                            val type = it.type//图片类型，标识原图，缩略图或者大图。
                            val size = it.size//图片大小
                            val wight = it.width//图片宽
                            val height = it.height//图片高
                            val path = Constants.IMAGE_PATH + uuid
                            // Variants already present at their path are skipped, so a repeated
                            // delivery of the same image does not download again.
                            if (!File(path).exists()) {
                                it.downloadImage(path, object : V2TIMDownloadCallback {
                                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {}
                                    override fun onError(code: Int, desc: String) {}
                                    override fun onSuccess() {
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both callbacks run the same steps. Each conversation with unread messages gets preview text
     * from its last message, and only one-to-one (C2C) conversations are notified.
     */
    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            super.onNewConversation(conversationList)
            if (conversationList !== null) {
                conversationList.forEach {
                    if (it.unreadCount > 0) {
                        // Text elements show their text as is. Custom elements show their
                        // description, or an empty string when it is null. Any other element type
                        // gets a fixed placeholder string.
                        val content: String = when (it.lastMessage.elemType) {
                            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {//文本
                                val elem = it.lastMessage.textElem
                                elem.text
                            }
                            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {//自定义消息
                                val elem = it.lastMessage.customElem
                                elem.description ?: ""
                            }
                            else -> {
                                "其他消息"
                            }
                        }
                        // Group conversations stop here. userID is the peer id that becomes the
                        // conversationId extra when the notification is tapped.
                        if (it.type == TIMConversationType.C2C.value()) {
                            showNotification(it.userID, it.showName, it.unreadCount, content)
                        }
                    }
                }
            }
        }

        // unreadCount is the conversation's running total, so the title count covers all unread
        // messages, not only the newest one.
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            super.onConversationChanged(conversationList)
            if (conversationList !== null) {
                conversationList.forEach {
                    if (it.unreadCount > 0) {
                        val content: String = when (it.lastMessage.elemType) {
                            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {//文本
                                val elem = it.lastMessage.textElem
                                elem.text
                            }
                            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {//自定义消息
                                val elem = it.lastMessage.customElem
                                elem.description ?: ""
                            }
                            else -> {
                                "其他消息"
                            }
                        }
                        if (it.type == TIMConversationType.C2C.value()) {
                            showNotification(it.userID, it.showName, it.unreadCount, content)
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps one id in a list so single-user lookups share the batch call below.
     */
    fun getUserInfo(userId: String) {
        val userList = ArrayList<String>()
        userList.add(userId)
        getUserInfo(userList)
    }

    /**
     * The profile request is asynchronous, and its result or error code arrives later through the
     * callback object.
     */
    fun getUserInfo(users: List<String>) {
        V2TIMManager.getInstance().getUsersInfo(users, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>?) {

            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    private fun showNotification(imUserName: String, nickName: String, msgCount: Int, msgContent: String) {
        // The message_notification preference defaults to true, so notifications stay on until
        // false is stored under that key.
        val open = PreferencesUtils.getBoolean(AppInstance.getInstance().getApplication(), "message_notification", true)
        if (open && ProcessUtils.getForegroundProcessName() != "com.dalratix.coner.ssyy") {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its conversationId
            // extra is overwritten by the latest conversation.
            val pending = PendingIntent.getActivity(AppInstance.getInstance().getApplication(), 0,
                    Intent(AppInstance.getInstance().getApplication(), ChatActivity::class.java).apply {
                        putExtra("conversationId", imUserName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT)
            // Title example: nickName N with msgCount 3 gives N(3条新消息), while msgCount 1 gives
            // just N.
            val mBuilder = NotificationCompat.Builder(AppInstance.getInstance().getApplication(), NotificationIds.MESSAGE_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(if (msgCount > 1) {
                        "$nickName($msgCount" + "条新消息)"
                    } else {
                        nickName
                    })
                    .setTicker("你有新消息")
                    .setContentText(msgContent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentIntent(pending)
            // MESSAGE_ID is fixed, so each call replaces the previous message notification. When
            // several conversations update, the last one processed is the one shown.
            notificationManager!!.notify(NotificationIds.MESSAGE_ID, mBuilder.build())
        }
    }

    @JvmStatic
    fun addListener() {
        // This is the only place notificationManager is assigned, so it must run before any
        // conversation callback reaches showNotification.
        notificationManager = AppInstance.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so calling
            // addListener again leaves a single message channel.
            val mChannel = NotificationChannel(
                    NotificationIds.MESSAGE_CHANNEL_ID, "here message default channel.", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager?.createNotificationChannel(mChannel)
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        V2TIMManager.getConversationManager().setConversationListener(conversationListener)
    }

    @JvmStatic
    fun removeListener() {
        // Detaches the same msgListener instance that addListener registered.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
    }

}
