// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): sign-in through QQ/WeChat. Plain stand-in: this
// machine has neither the apps nor the vendor SDK. showUser signs in the account that settings on this machine
// name (system properties ybxq.qq.* for QQ, ybxq.wechat.* for Wechat: openid, nickname, avatar) and reports
// onComplete; with no openid set it reports onError. Either goes on the main thread, to the listener set by
// then. No account is built in.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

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

    /** Removes the local sign-in. */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    public void showUser(String account) {
        final String prefix = "ybxq." + name.toLowerCase() + ".";
        final String openid = System.getProperty(prefix + "openid", "");
        final Throwable error = new IllegalStateException(
                "Sign-in through " + name + " is unavailable: no " + name + " account set on this machine");
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener listener = platformActionListener;
            if (!openid.isEmpty()) {
                db.userId = openid;
                db.userName = System.getProperty(prefix + "nickname", "");
                db.userIcon = System.getProperty(prefix + "avatar", "");
            }
            if (listener == null) {
                return;
            }
            if (openid.isEmpty()) {
                listener.onError(this, ACTION_USER_INFOR, error);
            } else {
                listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
            }
        });
    }
}
