/*
 * Implements AudioManager with no audio engine behind it. The interface methods do nothing,
 * getVolume and getCaptureVolume report 0, and exitAudioRoom only calls destroy. The class also
 * keeps a seat index set from outside, and a private timer that moves the shared song position on
 * to the next track once a delay has passed.
 */
package com.dalratix.coner.ybxq.util.txysdk.audio

import android.content.Context
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SWAudioManager(applicationContext: Context, id: String) : AudioManager {
    /**
     * Holds -1 until setMyPitBefore assigns a seat index.
     */
    private var myPitBefore = -1
    private var musicDisposable: Disposable? = null
    override fun initAudio(applicationContext: Context, id: String) {

    }

    override fun exitAudioRoom() {
        destroy()
    }

    override fun muteAllAudio(enable: Boolean) {

    }

    override fun muteMineAudio() {

    }

    override fun vocalMineAudio() {

    }

    override fun setAudioRoute(isSpeakerphone: Boolean) {

    }

    override fun startBGM(position: Int) {

    }

    override fun pauseBGM() {

    }

    override fun resumeBGM() {

    }

    override fun stopBGM() {

    }

    override fun setBGMVolume(volume: Int) {

    }

    override fun getVolume(): Int {
        return 0
    }

    override fun getCaptureVolume(): Int {
        return getVolume()
    }

    override fun playEffect(url: String) {

    }

    override fun switchRole(role: Int) {

    }

    override fun destroy() {

    }

    /**
     * @param data:List<TRTCVolumeInfo>? 原生的音量数据
     * @param bean:RoomDetailBean 房间详情
     */

    override fun <T> handleVoiceAnimation(
        data: T,
        bean: RoomDetailBean?,
        startAnimation: (Int) -> Unit,
        stopAnimation: (Int) -> Unit
    ) {

    }


    /**
     * [是我的剩余时间到了以后]
     *
     * @param leftTime
     */
    private fun buildTimer(leftTime: Long) {
        // Cancels any earlier countdown, so at most one timer is pending at a time.
        musicDisposable?.dispose()
        musicDisposable = Observable.timer(
            leftTime,
            TimeUnit.MILLISECONDS
        ).subscribe(object : Consumer<Long?> {
            override fun accept(aLong: Long?) {
                if (musicDisposable != null) musicDisposable!!.dispose()
                // The next index wraps around: with 4 songs and musicPosition 3, 4 is not < 4, so
                // 0 is chosen.
                startBGM(if (AppInstance.getInstance().musicPosition + 1 < AppInstance.getInstance().songs.size) AppInstance.getInstance().musicPosition + 1 else 0)
            }
        })
        // This is posted as soon as the timer is scheduled, not when it fires.
        EventBusUtils.post(EventBusUtils.EventMessage(3005, ""))
    }

    fun getMyPitBefore(): Int {
        return myPitBefore
    }

    fun setMyPitBefore(myPitBefore: Int) {
        this.myPitBefore = myPitBefore
    }
}
