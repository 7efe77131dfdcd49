/*
 * Drives a voice chat room through the shared TRTCCloud instance. Construction calls initAudio,
 * which mutes local capture and registers a listener. The listener turns SDK callbacks into
 * EventBus messages: 5001 on entry, 5002 with the volume list, and 5000 on failure. initAudio then
 * requests a signature before entering the room. Most other methods forward mute, route, role,
 * volume, music and effect calls straight to the SDK, and mExited keeps a late signature reply
 * from acting after exit.
 */
package com.dalratix.coner.ybxq.util.txysdk.audio

import android.content.Context
import android.os.Bundle
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.util.tim.ConfigBean
import com.alibaba.fastjson.JSON
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class TXYAudioManager(applicationContext: Context, id: String) : AudioManager {
    /**
     * Assigned in initAudio, which the init block runs, so it is set before any other method can
     * be called.
     */
    private lateinit var mTRTCCloud: TRTCCloud

    /**
     * Set only by exitAudioRoom. getSign's success block and its onError both check it, so a reply
     * that arrives after exit is dropped.
     */
    private var mExited = false

    init {
        initAudio(applicationContext, id)
    }

    override fun initAudio(applicationContext: Context, id: String) {
        mTRTCCloud = TRTCCloud.sharedInstance(applicationContext)
        // Capture starts at volume 0, so the microphone stays silent until vocalMineAudio raises
        // it to 100.
        mTRTCCloud.setAudioCaptureVolume(0)
        mTRTCCloud.setListener(object : TRTCCloudListener() {
            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                super.onUserAudioAvailable(userId, available)
            }

            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)
                // A negative result means entry failed. Only a successful entry posts 5001.
                if (result < 0) return
                EventBusUtils.post(
                    EventBusUtils.EventMessage(
                        5001,
                        0
                    )
                )
            }

            override fun onUserVoiceVolume(
                userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
                totalVolume: Int
            ) {
                super.onUserVoiceVolume(userVolumes, totalVolume)
                // Forwards the raw list, which may be null, as event 5002. With
                // enableAudioVolumeEvaluation(300), these reports come about every 300 ms.
                EventBusUtils.post(
                    EventBusUtils.EventMessage(
                        5002,
                        userVolumes
                    )
                )
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                super.onError(errCode, errMsg, extraInfo)
                // Only this error code is turned into event 5000. Every other error goes to super
                // alone.
                if (errCode == -3301) {
                    EventBusUtils.post(
                        EventBusUtils.EventMessage(
                            5000,
                            0
                        )
                    )
                }
            }
        })

        // Room entry waits for the signature request; if it fails the block never runs and event
        // 5000 reports the failed entry. id must be numeric or toInt throws.
        getSign(applicationContext) { sig, uid ->
            if (mExited) return@getSign
            var trtcParams: TRTCCloudDef.TRTCParams =
                TRTCCloudDef.TRTCParams(
                    0, // TRTC SDKAppID
                    uid,
                    sig,
                    id.toInt(),
                    "",
                    ""
                )
            mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VOICECHATROOM)

            // 开启用户说话音量回调
            mTRTCCloud.enableAudioVolumeEvaluation(300)
            // 设置音量类型
            mTRTCCloud.setSystemVolumeType(1)
            // Capture starts here, but the volume is still 0 from initAudio, so nothing is heard
            // until vocalMineAudio runs.
            mTRTCCloud.startLocalAudio()
            mTRTCCloud.stopLocalRecording()
        }
    }

    override fun exitAudioRoom() {
        // The flag is set before leaving, so a getSign reply still in flight will neither enter
        // the room nor post 5000.
        mExited = true
        mTRTCCloud.stopLocalAudio()
        mTRTCCloud.exitRoom()
        destroy()
    }

    override fun muteAllAudio(enable: Boolean) {
        mTRTCCloud.muteAllRemoteAudio(enable)
    }

    override fun muteMineAudio() {
        mTRTCCloud.setAudioCaptureVolume(0)
    }

    override fun vocalMineAudio() {
        mTRTCCloud.setAudioCaptureVolume(100)
    }

    override fun setAudioRoute(isSpeakerphone: Boolean) {
        if (isSpeakerphone) {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        } else {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
        }
    }


    override fun startBGM(position: Int) {
        // Nothing happens unless playback is enabled and position is below the song count. The
        // position is stored first, so onBGMComplete can advance from it.
        if (AppInstance.getInstance().isSongPlaying && position < AppInstance.getInstance().songs.size) {
            AppInstance.getInstance().musicPosition = position
            var song = AppInstance.getInstance().songs[position]
            mTRTCCloud.playBGM(song.path, object : TRTCCloud.BGMNotify {
                override fun onBGMStart(errCode: Int) {
                }

                override fun onBGMProgress(elapsed: Long, duration: Long) {
                }

                override fun onBGMComplete(errCode: Int) {
                    // Example: with 3 songs, finishing index 2 gives 3, which is not < 3, so index
                    // 0 plays next. The chain stops once isSongPlaying becomes false, because
                    // startBGM checks it again.
                    startBGM(if (AppInstance.getInstance().musicPosition + 1 < AppInstance.getInstance().songs.size) AppInstance.getInstance().musicPosition + 1 else 0)
                    EventBusUtils.post(EventBusUtils.EventMessage(3005, ""))
                }
            })
        }
    }

    override fun pauseBGM() {
        mTRTCCloud?.apply {
            pauseBGM()
        }
    }


    override fun resumeBGM() {
        mTRTCCloud?.apply {
            resumeBGM()
        }
    }

    override fun stopBGM() {
        mTRTCCloud.stopBGM()
    }

    override fun setBGMVolume(volume: Int) {
        mTRTCCloud?.apply {
            setBGMVolume(volume)
        }
    }

    override fun getVolume(): Int {
        return mTRTCCloud.audioPlayoutVolume
    }

    override fun getCaptureVolume(): Int {
        return mTRTCCloud.audioCaptureVolume
    }

    override fun playEffect(url: String) {
        // Every effect uses id 0. publish = true sends the effect to the room as well as playing
        // it locally.
        val audioEffectParam = TRTCCloudDef.TRTCAudioEffectParam(0, url)
        audioEffectParam.publish = true
        mTRTCCloud.playAudioEffect(audioEffectParam)
    }


    override fun switchRole(role: Int) {
        // 0 maps to anchor and 1 to audience. Any other value leaves the role unchanged.
        if (role == 0) {
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
        } else if (role == 1) {
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        }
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
        // A non-null data that is not an ArrayList throws ClassCastException here, while null
        // passes through to the empty branch.
        val infoList = data as ArrayList<TRTCCloudDef.TRTCVolumeInfo>?
        if (infoList == null || infoList.isEmpty()) {

            // With no volume entries, every seat gets stopAnimation. A null bean or a null
            // house_pit does nothing.
            bean?.house_pit?.forEachIndexed { index, houseItem ->
                stopAnimation.invoke(index)
            }
            return
        }
        // A seat animates when any entry's userId matches its user_id with a volume above zero;
        // duplicate entries call startAnimation more than once.
        bean?.house_pit?.forEachIndexed { index, houseItem ->
            var isDoStopAnim = true
            infoList.forEach { volume ->
                // userId 可能带有 "dev"，去掉后再与坑位的 user_id 比较
                val targetStr = if (volume.userId.contains("dev")) volume.userId.replace("dev", "") else volume.userId
                if (targetStr == houseItem.user_id && volume.volume > 0) {
                    isDoStopAnim = false
                    startAnimation.invoke(index)
                }

            }
            // A seat whose user has no entry above zero volume is stopped, so each seat gets a
            // start or a stop on every call.
            if (isDoStopAnim) {
                stopAnimation.invoke(index)
            }
        }

    }

    /**
     * Sends the signature request with parameters built from an empty map. On success it passes
     * sig and uid to block; on failure it posts 5000 unless exited.
     */
    private fun getSign(context: Context, block: (sig: String, uid: String) -> Unit) {
        val mCRequest = CNet.CRequest()
        var map: Map<String, Any> = mapOf()
        mCRequest.mCall =
            CNet.retrofit.create(BaseRequestInterface::class.java)
                .getTlsSig(HttpSignHelper().buildSecretHttpParams(map))
        mCRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // t arrives as Any?, so it is serialized to JSON and parsed back into ConfigBean
                // to read sig and uid.
                val tlsSig = JSON.parseObject(JSON.toJSONString(t), ConfigBean::class.java)
                var sig = tlsSig.sig
                var uid = tlsSig.uid
                block.invoke(sig, uid)
            }

            override fun onError(apiException: Throwable?) {
                if (!mExited) EventBusUtils.post(EventBusUtils.EventMessage(5000, 0))
            }
        }).request()
    }
}
