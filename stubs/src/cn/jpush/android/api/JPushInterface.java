// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push service: no push service on this machine,
// so these calls do nothing. Plain stand-in.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
