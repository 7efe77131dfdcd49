/*
 * Hosts a room's audio as an Android service. Starting it with an id extra creates the shared
 * audioManager for that room; an empty id stops the service at once. While it is alive, it listens
 * on EventBus and turns codes 3000–3004 into background-music commands and 6000–6001 into showing
 * or removing a foreground notification that reopens the room. Binding returns a binder that
 * exposes the service instance, and destroying the service unregisters it from EventBus, cancels
 * the notification and destroys audioManager.
 */
package com.dalratix.coner.ybxq.ui.page0.room.server

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.NotificationIds
import com.dalratix.coner.ybxq.util.txysdk.audio.AudioManager
import com.dalratix.coner.ybxq.util.txysdk.audio.AudioManagerFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceService : Service() {


    private var notificationManager: NotificationManager? = null
    private var id: String = ""

    companion object {
        /**
         * Kept in the companion so other code can reach the room's audio without binding; it is
         * reassigned on each start that has a non-empty id.
         */
        var audioManager: AudioManager? = null
    }


    override fun onBind(intent: Intent?): IBinder {
        return MyBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra becomes an empty id, which initializeAgoraEngine treats as a
        // reason to stop.
        id = intent?.getStringExtra("id") ?: ""
        initializeAgoraEngine()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        EventBusUtils.register(this)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; this channel is made silent so the voice
        // notification plays no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NotificationIds.VOICE_SERVICE_CHANNEL_ID,
                "ssyy",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.setSound(null, null)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // The notification is cancelled and the audio released before the service leaves the
        // foreground.
        notificationManager?.cancel(NotificationIds.VOICE_SERVICE_ID)
        audioManager?.destroy()
        stopForeground(true)
    }

    /**
     * 初始化音频管理对象；房间 id 为空时发出通知事件并停止服务
     */
    fun initializeAgoraEngine() {
        if (id.isEmpty()) {
            // Code 5000 tells listeners the room audio was not started; audioManager is left
            // unchanged.
            EventBusUtils.post(EventBusUtils.EventMessage(5000, 0))
            stopSelf()
            return
        }
        audioManager = AudioManagerFactory.getManager(AudioManagerFactory.TXY_AUDIO, applicationContext, id)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(eventMessage: EventBusUtils.EventMessage<*>) {
        when (eventMessage.code) {
            // 背景音乐控制
            3000 -> playMusic(eventMessage.data as Int)
            3001 -> audioManager?.pauseBGM()
            3002 -> audioManager?.resumeBGM()
            // The volume may be any value whose string form parses as an Int, for example 50 or
            // "50".
            3003 -> audioManager?.setBGMVolume(eventMessage.data.toString().toInt())
            3004 -> audioManager?.stopBGM()
            // 前台通知控制
            6000 -> showNotification(eventMessage.data.toString())
            6001 -> hideNotification()
        }
    }


    inner class MyBinder : Binder() {

        fun getService(): VoiceService {
            return this@VoiceService
        }
    }

    private fun playMusic(position: Int) {
        audioManager?.startBGM(position)
    }

    fun showNotification(roomName: String) {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        //intent是点击此通知栏跳转到房间页面的意图
        val intent = Intent(this, RoomFactory.getRoomActivity(activityManager))
        // Tapping the notification opens whichever room activity RoomFactory picks from the
        // ActivityManager state at this moment.
        val pi = PendingIntent.getActivity(this, 0, intent, 0)
        val builder =
            NotificationCompat.Builder(this, NotificationIds.VOICE_SERVICE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(roomName)
                .setTicker("正在语音")
                .setContentText("点击进入房间")
                .setWhen(System.currentTimeMillis())
                // 系统在用户触摸后自行将 notification 取消
                .setAutoCancel(true).setSound(null)
                .setContentIntent(pi)

        val notification = builder.build()
        notificationManager!!.notify(NotificationIds.VOICE_SERVICE_ID, notification)
        // notify and startForeground use the same id, so one cancel of VOICE_SERVICE_ID in
        // hideNotification or onDestroy removes it.
        startForeground(NotificationIds.VOICE_SERVICE_ID, notification)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun hideNotification() {
        notificationManager?.cancel(NotificationIds.VOICE_SERVICE_ID)
        stopForeground(true)
    }


}
