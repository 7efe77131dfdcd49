/*
 * Chooses an AudioManager implementation by method key. Any unknown key falls back to
 * TXYAudioManager, so getManager never returns null. Each call builds a new instance, and the TXY
 * constructor starts room entry at once.
 */
package com.dalratix.coner.ybxq.util.txysdk.audio

import android.content.Context

class AudioManagerFactory {
    companion object {
        const val TXY_AUDIO = "txy_audio"
        const val SW_AUDIO = "sw_audio"
        fun getManager(method: String, applicationContext: Context, id: String): AudioManager {
            when (method) {
                TXY_AUDIO -> return TXYAudioManager(applicationContext, id)
                SW_AUDIO -> return SWAudioManager(applicationContext, id)
            }
            return TXYAudioManager(applicationContext, id)
        }
    }
}
