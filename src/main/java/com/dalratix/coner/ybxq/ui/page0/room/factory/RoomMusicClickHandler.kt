/*
 * Acts on a picked MusicBean: the entry named 播放器 opens SoundActivity, any other plays its special
 * as an effect.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.MusicBean
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.sound.SoundActivity

import org.jetbrains.anko.startActivityForResult

internal class RoomMusicClickHandler(
    private val listener: RoomActivityListener
) : Function1<MusicBean?, Unit> {

    override fun invoke(music: MusicBean?) {
        // SoundActivity gets request code 3, and progress is null when VoiceService has no
        // audioManager.
        when (music?.name) {
            "播放器" -> listener.activity.startActivityForResult<SoundActivity>(3, "progress" to VoiceService.audioManager?.getVolume())
            else -> {
                // A null bean or special passes an empty string to getUrl, and no effect is played
                // while audioManager is null.
                VoiceService.audioManager?.playEffect(Constants.getUrl(music?.special ?: ""))
            }
        }
    }
}
