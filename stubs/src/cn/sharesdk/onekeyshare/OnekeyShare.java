// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share panel. Plain stand-in: this machine
// has no QQ/WeChat app or vendor SDK to share to, so show() reports onError to the callback (main thread).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String platform;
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
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        final Throwable error = new IllegalStateException("Sharing \"" + title + "\" (" + url
                + ") is unavailable: no " + (platform == null ? "share" : platform) + " app or SDK on this machine");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(target, ACTION_SHARE, error));
    }
}
