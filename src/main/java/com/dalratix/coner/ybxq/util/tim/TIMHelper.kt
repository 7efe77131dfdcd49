/*
 * Sends one-to-one text, image and custom JSON messages to one peer through the Tencent IM V2 SDK.
 * The constructor stores the peer id and starts an asynchronous conversation lookup. All three
 * send methods address the message by conversationId alone, so none of them waits for that lookup.
 * Every send callback has an empty body, so callers learn nothing of success or failure.
 */
package com.dalratix.coner.ybxq.util.tim

import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONException
import org.json.JSONObject

class TIMHelper(conversationName: String) {
    var conversationId: String = ""

    /**
     * Stays null until the lookup started in init succeeds, and stays null if it fails.
     */
    var conversation: V2TIMConversation? = null

    init {
        conversationId = conversationName
        V2TIMManager.getConversationManager()
            .getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(v2TIMConversation: V2TIMConversation?) {
                    conversation = v2TIMConversation
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
    }

    fun sendTextMessage(msg: String) {
        // An empty message is dropped before the SDK is called.
        if (msg.isEmpty()) {
            return
        }
        // For a C2C send, conversationId is the receiver's user id.
        V2TIMManager.getInstance().sendC2CTextMessage(msg, conversationId, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                //发送成功
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun sendImageMessage(filePath:String) {
        if (filePath.isEmpty()) {
            return
        }
        // The image is built from a local file path, and an empty path returns early above.
        val message = V2TIMManager.getMessageManager().createImageMessage(filePath)
        // The positional arguments after the message are receiver, group id, priority, online-only
        // flag and offline push info. onProgress may report upload progress before success or
        // error.
        V2TIMManager.getMessageManager().sendMessage(message, conversationId, "", 0, false,
            V2TIMOfflinePushInfo(), object : V2TIMSendCallback<V2TIMMessage> {
                override fun onError(p0: Int, p1: String?) {
                }

                override fun onProgress(p0: Int) {
                }

                override fun onSuccess(p0: V2TIMMessage?) {
                }
            })
    }


    /**
     * Packs room details into a JSON object under the keys name, num, head and room_id. For
     * example, name "Lobby" and popularity "120" become the string fields name and num. The
     * object's string form is sent as the bytes of a C2C custom message.
     */
    @Throws(JSONException::class)
    fun sendPlaneTicket(room_id:String,room_name: String,popularity:String,headUrl:String) {
      val totalObject = JSONObject()
        totalObject.put("name", room_name)
        totalObject.put("num", popularity)
        totalObject.put("head", headUrl)
        totalObject.put("room_id", room_id)

        val str = totalObject.toString()
        V2TIMManager.getInstance().sendC2CCustomMessage(str.toByteArray(),conversationId,object:V2TIMValueCallback<V2TIMMessage>{
            override fun onSuccess(p0: V2TIMMessage?) {
            }

            override fun onError(p0: Int, p1: String?) {
            }
        })
    }
}
