// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): sign-in through QQ/WeChat. Plain stand-in: this
// machine has neither the apps nor the vendor SDK, so showUser reports onError (on the main thread, to the
// listener set by then); no account is ever made up.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /** Removes the local sign-in; there never is one here. */
    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        final Throwable error = new IllegalStateException(
                "Sign-in through " + name + " is unavailable: no " + name + " app or SDK on this machine");
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener listener = platformActionListener;
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, error);
            }
        });
    }
}
