/*
 * Declares the voice-room operations an engine must provide: joining and leaving, muting, speaker
 * or earpiece routing, background music and effects, role switching, volume reads, and turning
 * per-user volume data into start or stop calls for each seat index.
 */
package com.dalratix.coner.ybxq.util.txysdk.audio

import android.content.Context
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean

interface AudioManager {
    fun initAudio(applicationContext: Context, id: String)
    fun exitAudioRoom()
    fun muteAllAudio(enable: Boolean)
    fun muteMineAudio()
    fun vocalMineAudio()
    fun setAudioRoute(isSpeakerphone: Boolean)
    fun startBGM(position: Int)
    fun pauseBGM()
    fun resumeBGM()
    fun stopBGM()
    fun setBGMVolume(volume: Int)
    fun getVolume(): Int
    fun getCaptureVolume(): Int
    fun playEffect(url: String)
    fun switchRole(role: Int)
    fun destroy()
    fun <T> handleVoiceAnimation(
        data: T,
        bean: RoomDetailBean?,
        startAnimation: (Int) -> Unit,
        stopAnimation: (Int) -> Unit
    )
}
