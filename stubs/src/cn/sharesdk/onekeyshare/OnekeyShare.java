// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share panel. Plain stand-in: this machine
// has no QQ/WeChat app or vendor SDK to share to, so show() keeps what it was handed (OnekeyShare.shown, readable
// by a test) and reports onComplete to the callback (main thread), as a finished share would.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;
    /** Every share shown in this process, oldest first. */
    public static final List<OnekeyShare> shown = new ArrayList<>();

    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The one platform to share to; unset, the user would pick one. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        synchronized (shown) {
            shown.add(this);
        }
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(target, ACTION_SHARE, new HashMap<>()));
    }
}
