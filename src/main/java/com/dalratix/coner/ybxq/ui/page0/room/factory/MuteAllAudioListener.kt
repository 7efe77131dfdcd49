/*
 * A singleton switch listener that mutes or unmutes all room audio through the voice service,
 * following the toggle's checked state.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.CompoundButton
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService

/**
 * 全体静音
 */
object MuteAllAudioListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The checked state is passed straight through; if VoiceService.audioManager is null,
        // toggling has no effect.
        VoiceService.audioManager
            ?.muteAllAudio(isChecked)
    }
}
