/*
 * Handles a chosen music entry. The entry named "播放器" starts SoundActivity for a result, passing
 * the current volume as "progress". Any other entry plays its special path as an effect through
 * VoiceService's shared audioManager.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.MusicBean
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.sound.SoundActivity
import org.jetbrains.anko.startActivityForResult

class MusicSelectAction(private val listener: RoomActivityListener) : (MusicBean?) -> Unit {

    override fun invoke(bean: MusicBean?) {
        // A null bean has a null name, so it takes the else branch with an empty string. A null
        // audioManager skips both calls.
        when (bean?.name) {
            "播放器" -> listener.activity.startActivityForResult<SoundActivity>(
                3,
                "progress" to VoiceService.audioManager?.getVolume()
            )
            else -> VoiceService.audioManager?.playEffect(
                Constants.getUrl(
                    bean
                        ?.special ?: ""
                )
            )
        }
    }
}
