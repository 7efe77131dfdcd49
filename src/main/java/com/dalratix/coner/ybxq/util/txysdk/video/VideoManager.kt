/*
 * Contract for one video call session: initAudio joins a room, then remote views, mute toggles and
 * camera switching apply until exitRoom.
 */
package com.dalratix.coner.ybxq.util.txysdk.video

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView

interface VideoManager {
    //进入指定id的房间
    fun initAudio( applicationContext: Context, id: String, videoView: TXCloudVideoView)
    //显示远端用户的画面
    fun startRemoteView(remoteUid: String, videoView: TXCloudVideoView)

    fun exitRoom()

    fun muteVideo(enable: Boolean)

    fun muteAudio(enable: Boolean)

    fun switchCamera()
}
