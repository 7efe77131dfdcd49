/*
 * Shows the stored chat messages of a room in a RecyclerView and keeps that list in step with the
 * SugarRecord table. initAll reads the fragment arguments and builds the list, and when "send" is
 * set it saves a few opening messages. Those messages appear only once refresh reads the table.
 * The scroll listener keeps mIsBottom current. refresh uses that flag to decide between jumping to
 * the newest row and showing the newMessageText banner, and tapping the banner scrolls down and
 * hides it again.
 */
package com.dalratix.coner.ybxq.ui.page0.room.chat

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.chat.adapter.RoomChatMessageAdapter
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.widget.OnRcvScrollListener
import com.orm.SugarRecord

class ChatFragment : BaseFragment<BaseViewModel>() {
    var adapter: RoomChatMessageAdapter? = null
    /**
     * Taken from the "send" argument. When true, initDate writes the opening messages to the
     * store.
     */
    private var send = false

    override fun getLayoutRes(): Int {
        return R.layout.fragment_chat_room
    }

    private var mLayoutManager = LinearLayoutManager(activity)
    private var chatrooms = ""

    /**
     * Starts true, so the first refresh that finds rows scrolls to the end instead of showing the
     * banner.
     */
    private var mIsBottom = true
    override fun initAll() {
        // Falls back to an empty string when there are no arguments or no "chatrooms" key. The
        // value is passed to every opening message.
        chatrooms = if (arguments != null && arguments!!.getString("chatrooms") != null) {
            arguments!!.getString("chatrooms")!!
        } else {
            ""
        }
        // Without the key, send keeps its default of false.
        if (arguments != null && arguments!!.containsKey("send")) {
            send = if (arguments != null) arguments!!.getBoolean("send", false) else false
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        adapter = RoomChatMessageAdapter(arrayListOf<RoomChatMessage>())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        // Runs after the adapter is attached, but it only writes to the store and leaves the list
        // empty.
        initDate()
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<TextView>(R.id.newMessageText).setOnClickListener {
            scrollToLast()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : OnRcvScrollListener() {
            // Reaching the bottom also hides the banner, because the user now sees the newest
            // rows.
            override fun onBottom(isBotttom: Boolean) {
                mIsBottom = isBotttom
                if (isBotttom) {
                    requireView().findViewById<TextView>(R.id.newMessageText).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Reloads every row. Say the adapter holds 3 and the store holds 5: only rows 3 and 4 are
     * appended. If the adapter holds 0 and the store 5, all five are set. If the store holds the
     * same number or fewer rows, for example after clear, the whole list is replaced. Appending
     * assumes older rows keep their order at the front.
     */
    fun refresh() {
        val list =
            SugarRecord.listAll<RoomChatMessage>(RoomChatMessage::class.java)
        adapter?.let {
            if (it.data.size < list.size) {
                if (it.data.size > 0) {
                    val subList = list.subList(it.data.size, list.size)
                    adapter?.addData(subList)
                } else adapter?.setList(list)
                // Nothing is scrolled or shown when the list is empty. Otherwise it scrolls if the
                // user was at the bottom, or else shows the banner.
                if (adapter!!.data.size > 0) {
                    if (mIsBottom) {
                        scrollToLast()
                    } else {
                        requireView().findViewById<TextView>(R.id.newMessageText).visibility = View.VISIBLE
                    }
                }
            } else {
                adapter?.setList(list)
                if (adapter!!.data.size > 0) {
                    if (mIsBottom) {
                        scrollToLast()
                    } else {
                        requireView().findViewById<TextView>(R.id.newMessageText).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun clear() {
        // Deletes every RoomChatMessage row. The adapter keeps showing the old rows until the next
        // refresh replaces them.
        SugarRecord.deleteAll(RoomChatMessage::class.java)
    }

    /**
     * Does nothing when the adapter is null or empty.
     */
    fun scrollToLast() {
        if (adapter != null) {
            if (adapter!!.data.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(adapter!!.data.lastIndex)
                requireView().findViewById<TextView>(R.id.newMessageText).visibility = View.GONE
            }
        }
    }

    /**
     * Saves up to three messages, in this order: the fixed announcement with action 1, then the
     * non-empty "huan_ying" preference with action 5, then the non-empty "topic" preference,
     * prefixed, with action 1.
     */
    private fun initDate() {
        if (send) {
            var message = RoomChatMessage.createTxtSendMessage(
                "官方公告：官方倡导绿色互动，请勿发布政治、违法、低俗、暴力、广告等内容，禁止违规交易，违规者将被禁封账号，情节严重者追究法律责任。", chatrooms)
            message.setAttribute("action", 1)
            message.save()
            val huan_ying = PreferencesUtils.getString(activity, "huan_ying", "")
            if (!TextUtils.isEmpty(huan_ying)) {
                message = RoomChatMessage.createTxtSendMessage(huan_ying, chatrooms)
                message.setAttribute("action", 5)
                message.save()
            }
            val topic = PreferencesUtils.getString(activity, "topic", "")
            if (!TextUtils.isEmpty(topic)) {
                message = RoomChatMessage.createTxtSendMessage("房间话题：$topic", chatrooms)
                message.setAttribute("action", 1)
                message.save()
            }
        }
    }
}
