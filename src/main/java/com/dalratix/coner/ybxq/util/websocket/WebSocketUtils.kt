package com.dalratix.coner.ybxq.util.websocket

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.utilcode.LogUtils
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The one socket to the server at Constants.WEB_SOCKET_ADDRESS. Every text frame received goes
 * out on the event bus as code 2001 with the raw JSON text; after a lost connection is opened
 * again, code 2000 is posted so a room can reload itself and join again.
 */
class WebSocketUtils private constructor() {

    companion object {
        private const val TAG = "WebSocketUtils"
        private const val RECONNECT_DELAY = 3000L

        @JvmStatic
        fun getInstance() = lazyInstance
        private val lazyInstance: WebSocketUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebSocketUtils() }
    }

    private val client = OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
    private val handler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    // Set by closeSocket, so a close asked for by the app is not followed by a reconnect.
    private var closed = false
    private var reconnecting = false

    /**
     * Opens the socket with the signed-in user's token. A socket already open is kept, so the
     * home screen and a room can both call this.
     */
    @Synchronized
    fun initSocket() {
        closed = false
        if (webSocket != null) return
        val token = AppInstance.getInstance().token
        val request = Request.Builder().url(Constants.WEB_SOCKET_ADDRESS + "?token=" + token).build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                LogUtils.e(TAG, "open")
                if (reconnecting) {
                    reconnecting = false
                    EventBusUtils.post(EventBusUtils.EventMessage(2000, ""))
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                EventBusUtils.post(EventBusUtils.EventMessage(2001, text))
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                lost(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                LogUtils.e(TAG, "failure " + t.message)
                lost(webSocket)
            }
        })
    }

    @Synchronized
    private fun lost(socket: WebSocket) {
        if (webSocket !== socket) return
        webSocket = null
        if (closed) return
        reconnecting = true
        handler.postDelayed({ if (!closed) initSocket() }, RECONNECT_DELAY)
    }

    /**
     * Sends {type, room_id[, user_id]} signed as the HTTP requests are, with the token.
     */
    fun sendData(type: String, vararg args: Any?) {
        val json = JSONObject()
        json["type"] = type
        if (args.isNotEmpty()) json["room_id"] = args[0]?.toString() ?: ""
        if (args.size > 1) json["user_id"] = args[1]?.toString() ?: ""
        sendMessage(HttpSignHelper().buildSecretJSONObject(json).toJSONString())
    }

    /**
     * Sends a frame the caller built itself. Returns false while no socket is open.
     */
    @Synchronized
    fun sendMessage(message: String): Boolean {
        return webSocket?.send(message) ?: false
    }

    @Synchronized
    fun closeSocket() {
        closed = true
        handler.removeCallbacksAndMessages(null)
        webSocket?.close(1000, "close")
        webSocket = null
    }
}
