/*
 * Acts as the Tinker-hosted delegate for the app's Application: it starts the SDKs and holds
 * process-wide session state. The host calls onBaseContextAttached first, which installs MultiDex,
 * Tinker through Bugly Beta and the JLibrary entry. It then calls onCreate, which stores the
 * singleton and static context and initialises utilities, IM, Mob, JPush, Bugly, an HTTP response
 * cache, a global RxJava error handler, Sugar ORM and SecVerify. Other code reaches it through
 * getInstance to read or write user, follow, token and IM signature, each kept as a preference
 * string, with objects stored as fastjson JSON. reLogin wipes that session and returns the user to
 * HomeLoginActivity.
 */
package com.dalratix.coner.ybxq.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bun.miitmdid.core.JLibrary;
import com.telvitia.developer.utils.utilcode.ActivityUtils;
import com.telvitia.developer.utils.utilcode.LogUtils;
import com.telvitia.developer.utils.utilcode.Utils;
import com.dalratix.coner.ybxq.R;
import com.dalratix.coner.ybxq.sugar.Song;
import com.dalratix.coner.ybxq.ui.main.FollowBean;
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean;
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomViewModel;
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity;
import com.dalratix.coner.ybxq.util.PreferencesUtils;
import com.dalratix.coner.ybxq.util.tim.TIMLoginHelper;
import com.dalratix.coner.ybxq.util.tim.TIMMessageListenerHelper;
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils;
import com.dalratix.coner.ybxq.widget.badge.IconBadgeNumManager;
import com.dalratix.coner.ybxq.widget.secverify.SecVerifyHelper;
import com.mob.MobSDK;
import com.orm.SugarContext;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("ALL")
public class MyApplicationLike extends DefaultApplicationLike {
    static final String TAG = "MyApplicationLike";
    static MyApplicationLike instance;
    public boolean isSongPlaying;
    public boolean isShow;
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //设置 Header 为 Material 样式
            layout.setPrimaryColorsId(android.R.color.transparent,R.color.colorPrimary);
            return new MaterialHeader(context).setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary));
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //设置 Footer 为 经典样式
            layout.setPrimaryColorsId(android.R.color.transparent,R.color.colorPrimary);
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }

    public String playCover;
    public String chatrooms;
    public int musicPosition = 0;
    public boolean isPlaying; //是否正在播放
    public List<Song> songs = new ArrayList<Song>();
    public String playId;
    public String playName;
    // the last user card opened in a room (roomUerInfo), kept for the user info dialog
    public RoomViewModel.roomUerInfoClass roomUserBean;

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Set to the host Application in onCreate and null before that.
     */
    static Context context;

    /**
     * Synchronized lazy accessor. If onCreate has not yet assigned instance, it takes the delegate
     * TinkerManager holds and caches it, so the cast relies on Tinker having been installed with
     * this class as its ApplicationLike.
     */
    public synchronized static MyApplicationLike getInstance() {
        if (instance == null) {
            instance= (MyApplicationLike) TinkerManager.getTinkerApplicationLike();
        }
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are assigned before any SDK init, so init code that calls
        // getInstance or reads context already sees this object.
        instance = this;
        context = getApplication();
        Utils.init(getApplication());
        initEaseIM();
        MobSDK.init(getApplication());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplication());
        initBugly();
        initSVGACache();
        initRxJavaErrorHandler();
        SugarContext.init(getApplication());
        SecVerifyHelper.submitPolicyGrantResult();
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before Tinker and JLibrary so that classes in secondary dex files
        // can be loaded.
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
        // A failure in JLibrary.InitEntry is printed and swallowed, so startup continues without
        // it.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRxJavaErrorHandler() {
        // Global handler for errors RxJava cannot deliver to a subscriber; logging them instead of
        // rethrowing keeps them from crashing the process. A null message is logged as the fixed
        // text RxJavaError.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable.getMessage()==null){
                LogUtils.e("RxJavaError");
            }else{
                LogUtils.e(throwable.getMessage());
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 结束所有的 Activity
        ActivityUtils.finishAllActivities();

        // 释放数据库帮助对象
        SugarContext.terminate();

        TIMMessageListenerHelper.removeListener();
    }

    private void initSVGACache() {
        try {
            // Installs the platform HttpResponseCache under cacheDir/http, capped at 128 * 1024 *
            // 1024 = 134,217,728 bytes, for HttpURLConnection requests in this process. On
            // IOException the trace is printed and the app runs without the cache.
            File httpCacheDir = new File(getApplication().getCacheDir(), "http");
            long httpCacheSize = 128 * 1024 * 1024; // 128 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initBugly() {
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * 清除数据重新登录
     */
    public void reLogin() {
        // Logout is asynchronous and both callbacks are empty, so the steps below run at once
        // without waiting for the IM result.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // These five values are read before the clear and written back after it, so they survive
        // logout while every other preference, including token, userInfo and follow, is erased. A
        // key that must also survive needs both a read here and a put below. Absent keys get the
        // defaults given here; for example, joinRoomSpecial comes back as true.
        String mobile = PreferencesUtils.getString(getApplication(), "mobile", "");
        boolean acceptPrivacy = PreferencesUtils.getBoolean(getApplication(), "acceptPrivacy", false);
        boolean is_installed = PreferencesUtils.getBoolean(getApplication(), "is_installed", false);
        boolean joinRoomSpecial = PreferencesUtils.getBoolean(getApplication(), "joinRoomSpecial", true);
        boolean navigationBarSpecial = PreferencesUtils.getBoolean(getApplication(), "navigationBarSpecial", true);
        PreferencesUtils.clear(getApplication());

        PreferencesUtils.putString(getApplication(), "mobile", mobile);
        PreferencesUtils.putBoolean(getApplication(), "is_installed", is_installed);
        PreferencesUtils.putBoolean(getApplication(), "acceptPrivacy", acceptPrivacy);
        PreferencesUtils.putBoolean(getApplication(), "joinRoomSpecial", joinRoomSpecial);
        PreferencesUtils.putBoolean(getApplication(), "navigationBarSpecial", navigationBarSpecial);
        // Resets the launcher badge to 0. Any exception from the badge helper is printed and
        // ignored so that logout continues.
        try {
            new IconBadgeNumManager().setIconBadgeNum(MyApplicationLike.getInstance().getApplication(), null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The top activity is captured once and used for both checks. If it is already
        // HomeLoginActivity, the stack is kept and no second login screen is launched.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null || !topActivity.getLocalClassName().contains("HomeLoginActivity")) {
            ActivityUtils.finishAllActivities();
        }
        JPushInterface.deleteAlias(getApplication(), 0);
        WebSocketUtils.getInstance().closeSocket();
        if (topActivity == null || !topActivity.getLocalClassName().contains("HomeLoginActivity")) {
            Intent intent = new Intent(getApplication(), HomeLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(intent);
        }
    }

    public String getIMUserSign() {
        String json = PreferencesUtils.getString(getApplication(), "IMUserSign");
        // Maps a missing or empty stored value to "", so callers never get null.
        String retJson = TextUtils.isEmpty(json) ? "" : json;
        return retJson;
    }

    public void setIMUserSign(String sign) {
        PreferencesUtils.putString(getApplication(), "IMUserSign", sign);
    }

    /**
     * Never returns null: both an empty stored string and JSON that parses to null yield a new
     * default LeftMenuBean.
     */
    public LeftMenuBean getUser() {
        LeftMenuBean userinfoBean;
        String json = PreferencesUtils.getString(getApplication(), "userInfo");
        if (TextUtils.isEmpty(json)) {
            return new LeftMenuBean();
        } else {
            userinfoBean = JSON.parseObject(json, LeftMenuBean.class);
            userinfoBean = userinfoBean == null ? new LeftMenuBean() : userinfoBean;
        }
        return userinfoBean;
    }

    public void setUser(LeftMenuBean user) {
        String json = JSON.toJSONString(user);
        PreferencesUtils.putString(getApplication(), "userInfo", json);
    }


    /**
     * Unlike getUser, this returns null when nothing is stored, so callers must check for null.
     */
    public FollowBean getFollow() {
        String json = PreferencesUtils.getString(getApplication(), "follow");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return JSON.parseObject(json, FollowBean.class);
        }
    }

    public void setFollow(FollowBean mFollowBean) {
        // A null bean, or one with an empty follow_user_id, is stored as "", which makes getFollow
        // return null.
        if (mFollowBean == null || TextUtils.isEmpty(mFollowBean.getFollow_user_id())) {
            PreferencesUtils.putString(getApplication(), "follow", "");
        } else {
            String json = JSON.toJSONString(mFollowBean);
            PreferencesUtils.putString(getApplication(), "follow", json);
        }

    }

    public void setToken(String token) {
        PreferencesUtils.putString(getApplication(), "token", token);
    }

    public String getToken() {
        String token = PreferencesUtils.getString(getApplication(), "token", "");
        return token;
    }

    public boolean hasToken() {
        // True only when the stored token is non-empty; a token that was never set comes back from
        // getToken as "" and gives false.
        boolean isToken = !TextUtils.isEmpty(getInstance().getToken()) ? true : false;
        return isToken;
    }

    private void initEaseIM() {
        EmojiManager.install(new GoogleEmojiProvider());
        TIMLoginHelper.getInstance().init(getApplication());
    }


    /**
     * Walks the running app processes and returns the name of the one whose pid equals pID, or
     * null when none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        getApplication().getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


}
