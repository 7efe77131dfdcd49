/*
 * Joins a TRTC video call room as anchor and manages the local camera, microphone and remote video
 * list. The constructor runs initAudio, which registers a listener, applies beauty and encoder
 * settings at once, and asks the server for a signature through getSign. Only when that answer
 * arrives does it enter the room and start audio and the local preview. The listener keeps
 * mRemoteUidList of users whose video is available and hands it to refreshRemoteVideoViewCallback,
 * so the caller can call startRemoteView. exitRoom sets mExited, so a signature answer or error
 * that arrives late is ignored, then destroys the shared instance.
 */
package com.dalratix.coner.ybxq.util.txysdk.video

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.util.tim.ConfigBean
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class TXYVidelManager(
        applicationContext: Context,
        id: String,
        private val videoView: TXCloudVideoView,
        private var refreshRemoteVideoViewCallback: (remoteUids: MutableList<String>) -> Unit,
        private var enterFailCallback: (() -> Unit)? = null//进房失败时回调
):VideoManager{

    private lateinit var mTRTCCloud:TRTCCloud

    companion object {
        const val BEAUTY_STYLE_SMOOTH = 0
        const val BEAUTY_STYLE_NATURE = 1

        // 直播场景下推荐视频分辨率及码率
        const val LIVE_270_480_VIDEO_BITRATE = 400

        const val LIVE_360_640_VIDEO_BITRATE = 900

        const val LIVE_540_960_VIDEO_BITRATE = 1200

        const val LIVE_720_1280_VIDEO_BITRATE = 1500

        // 视频帧率
        const val VIDEO_FPS = 15

        //非直播场景RTC视频码率
        const val RTC_VIDEO_BITRATE  = 550
    }

    /**
     * Starts true; switchCamera flips it so that muteVideo and the post-signature preview reopen
     * the camera last chosen.
     */
    private var mIsFrontCamera = true

    /**
     * Set only by exitRoom; both signature callbacks check it so a late answer neither enters the
     * room nor reports failure.
     */
    private var mExited = false

    /**
     * The callback receives this same list object rather than a copy, so later joins and leaves
     * change the list the caller holds.
     */
    private val mRemoteUidList: MutableList<String> = ArrayList()

    init {
        initAudio( applicationContext, id, videoView)
    }

    override fun initAudio(applicationContext: Context, id: String, videoView: TXCloudVideoView){
        mTRTCCloud = TRTCCloud.sharedInstance(applicationContext)
        mTRTCCloud.setListener(object : TRTCCloudListener() {

            override fun onUserVideoAvailable(userId: String, available: Boolean) {
                // The index lookup makes repeated events harmless: "available" twice adds the user
                // once, and "unavailable" for an unknown user does nothing.
                val index = mRemoteUidList.indexOf(userId)
                if (available) { // 开始显示用户的画面
                    if (index != -1) {
                        return
                    }

                    mRemoteUidList.add(userId)
                    refreshRemoteVideoViewCallback(mRemoteUidList)
                } else { // 关闭显示用户的画面
                    if (index == -1) {
                        return
                    }

                    // Remote views are started only by the caller through startRemoteView, but are
                    // stopped here before the user is dropped from the list.
                    mTRTCCloud.stopRemoteView(userId)

                    mRemoteUidList.removeAt(index)
                    refreshRemoteVideoViewCallback(mRemoteUidList)
                }
            }

            override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
                // Only error code -3301 reaches enterFailCallback; every other error is ignored.
                if(errCode==-3301){
                    enterFailCallback?.invoke()
                }
            }
        })
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = 0 // TRTC 应用的 SDKAppID
        params.userId = AppInstance.getInstance().user.user_id
        // id must be numeric; for example "abc" makes toInt throw, and this runs inside the
        // constructor.
        params.roomId = id.toInt()

        // The room is entered only after the signature request succeeds. If it fails, onError
        // calls enterFailCallback.
        getSign(applicationContext){sign, uid ->
            if (mExited) return@getSign
            params.userSig = sign
            params.role = TRTCCloudDef.TRTCRoleAnchor
            mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
            // Audio and preview start only after enterRoom, inside the signature callback, so
            // nothing is captured when signing fails.
            mTRTCCloud.startLocalAudio()
            mTRTCCloud.startLocalPreview(mIsFrontCamera, videoView)
        }

        // These settings run synchronously, before the signature request has answered.
        mTRTCCloud.beautyManager?.setBeautyStyle(TXBeautyManager.BEAUTY_STYLE_NATURE)
        // 美颜
        mTRTCCloud.beautyManager?.setBeautyLevel(5f)
        // 美白
        mTRTCCloud.beautyManager?.setWhitenessLevel(1f)


        val param =  TRTCCloudDef.TRTCVideoEncParam()
        param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360//视频分辨率
        param.videoFps= VIDEO_FPS//帧率
        param.videoBitrate = RTC_VIDEO_BITRATE //编码码率

        // Portrait mode makes the 640x360 resolution encode as 360 wide by 640 high.
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT //竖屏分辨率

        mTRTCCloud.setVideoEncoderParam(param)
    }

    override fun startRemoteView(remoteUid: String, videoView: TXCloudVideoView){
        mTRTCCloud.startRemoteView(remoteUid, videoView)
    }

    override fun exitRoom() {
        mExited = true
        mTRTCCloud.stopLocalAudio()
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.exitRoom()
        mTRTCCloud.setListener(null)
        TRTCCloud.destroySharedInstance()
    }

    override fun muteVideo(enable: Boolean) {
        // True restarts the local preview on the current camera; false stops it.
        if (enable) mTRTCCloud.startLocalPreview(mIsFrontCamera, videoView) else mTRTCCloud.stopLocalPreview()
    }

    override fun muteAudio(enable: Boolean) {
        if (enable) mTRTCCloud.startLocalAudio() else mTRTCCloud.stopLocalAudio()
    }

    override fun switchCamera() {
        mTRTCCloud.switchCamera()
        mIsFrontCamera = !mIsFrontCamera
    }


    private fun getSign(context: Context, callback: (String, String) -> Unit) {
        val request = CNet.CRequest()
        // The request carries an empty parameter map, signed by HttpSignHelper.
        request.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getTlsSig(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped response is turned into a JSON string and parsed back into
                // ConfigBean; initAudio's callback uses only sig.
                val jsonObject = JSON.parseObject(JSON.toJSONString(t), ConfigBean::class.java)
                callback(jsonObject.sig, jsonObject.uid)
            }

            override fun onError(apiException: Throwable?) {
                if (!mExited) enterFailCallback?.invoke()
            }
        }).request()
    }
}
