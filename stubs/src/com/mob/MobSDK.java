// Stand-in for MobSDK (com.mob.MobSDK), the vendor's sign-in/share platform base: keeps the application
// Context; there is no vendor server on this machine to send the privacy-policy answer to, so submitting it
// just completes. Plain stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
