// Stand-in for Tencent TRTC / LiteAV, run in-process here: the real SDK needs its native libraries, a camera, a microphone and the Tencent RTC cloud. It records settings and reports room events; no audio or video flows.
package com.tencent.trtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance per process. Entering a room succeeds when a user id and sig are given
 * (onEnterRoom with the ms taken), leaving reports onExitRoom; roles, volumes, mutes, routes and
 * views are recorded. No other members are ever heard or seen, so no volumes are reported.
 * Background music plays silently for the file's length; sound effects are kept in the order played.
 * Listener calls run on the main thread.
 */
public class TRTCCloud {
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    private static final int ERR_BGM_OPEN_FAILED = -4001;
    /** Length assumed for a music file whose duration cannot be read. */
    private static final long UNKNOWN_BGM_MS = 1000;

    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progressMS, long durationMS);

        void onBGMComplete(int err);
    }

    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private volatile TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private int scene;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudio;
    private int audioCaptureVolume = 100;
    private int audioPlayoutVolume = 100;
    private boolean allRemoteAudioMuted;
    private int audioRoute;
    private int systemVolumeType;
    private int volumeEvaluationInterval;
    private TXCloudVideoView localPreview;
    private boolean frontCamera = true;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private int bgmVolume = 100;
    private BGMNotify bgmNotify;
    private long bgmDuration;
    private long bgmRemaining;
    private long bgmResumedAt;
    private Runnable bgmEnd;
    private final List<String> effects = new ArrayList<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.stopBGM();
            instance.listener = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params == null || params.userId == null || params.userId.isEmpty()
                || params.userSig == null || params.userSig.isEmpty()) {
            notifyListener(l -> {
                l.onError(ERR_ROOM_ENTER_FAIL, "enter room failed: userId and userSig are required", new Bundle());
                l.onEnterRoom(ERR_ROOM_ENTER_FAIL);
            });
            return;
        }
        roomParams = params;
        this.scene = scene;
        role = params.role;
        notifyListener(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        if (roomParams == null) {
            return;
        }
        roomParams = null;
        stopBGM();
        notifyListener(l -> l.onExitRoom(0));
    }

    public void switchRole(int role) {
        this.role = role;
    }

    /** What the app told the engine, for a test to read: in a room, role, local audio, muted speaker, music, effects. */
    public boolean isInRoom() {
        return roomParams != null;
    }

    public int getRoomId() {
        return roomParams == null ? 0 : roomParams.roomId;
    }

    public int getRole() {
        return role;
    }

    public boolean isLocalAudio() {
        return localAudio;
    }

    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    public boolean isBGMPlaying() {
        return bgmEnd != null;
    }

    public int getBGMVolume() {
        return bgmVolume;
    }

    /** The paths of the sound effects played, oldest first. */
    public List<String> getPlayedEffects() {
        return new ArrayList<>(effects);
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /** Nothing is recorded to a file here, so there is nothing to stop. */
    public void stopLocalRecording() {
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return audioCaptureVolume;
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationInterval = intervalMs;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localPreview = view;
    }

    public void stopLocalPreview() {
        localPreview = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    /** No sound is made; the effect's path is recorded. */
    public void playAudioEffect(TRTCCloudDef.TRTCAudioEffectParam effect) {
        effects.add(effect.path);
    }

    /**
     * Plays path silently: onBGMStart(0) at once, then onBGMProgress and onBGMComplete(0) when the
     * file's length has passed (pauses excluded). A missing file gives onBGMStart with an error.
     */
    public void playBGM(String path, BGMNotify notify) {
        stopBGM();
        if (path == null || !new File(path).isFile()) {
            if (notify != null) {
                main.post(() -> notify.onBGMStart(ERR_BGM_OPEN_FAILED));
            }
            return;
        }
        bgmNotify = notify;
        bgmDuration = durationOf(path);
        bgmRemaining = bgmDuration;
        if (notify != null) {
            main.post(() -> notify.onBGMStart(0));
        }
        resumeBGM();
    }

    public void pauseBGM() {
        if (bgmEnd != null) {
            main.removeCallbacks(bgmEnd);
            bgmEnd = null;
            bgmRemaining = Math.max(0, bgmRemaining - (SystemClock.uptimeMillis() - bgmResumedAt));
        }
    }

    public void resumeBGM() {
        if (bgmEnd != null || bgmRemaining <= 0) {
            return;
        }
        BGMNotify notify = bgmNotify;
        long duration = bgmDuration;
        bgmEnd = () -> {
            bgmEnd = null;
            bgmRemaining = 0;
            if (notify != null) {
                notify.onBGMProgress(duration, duration);
                notify.onBGMComplete(0);
            }
        };
        bgmResumedAt = SystemClock.uptimeMillis();
        main.postDelayed(bgmEnd, bgmRemaining);
    }

    public void stopBGM() {
        if (bgmEnd != null) {
            main.removeCallbacks(bgmEnd);
            bgmEnd = null;
        }
        bgmRemaining = 0;
        bgmNotify = null;
    }

    public void setBGMVolume(int volume) {
        bgmVolume = volume;
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = ms == null ? 0 : Long.parseLong(ms);
            return duration > 0 ? duration : UNKNOWN_BGM_MS;
        } catch (RuntimeException e) {
            return UNKNOWN_BGM_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private interface ListenerCall {
        void run(TRTCCloudListener listener);
    }

    private void notifyListener(ListenerCall call) {
        main.post(() -> {
            TRTCCloudListener current = listener;
            if (current != null) {
                call.run(current);
            }
        });
    }
}
