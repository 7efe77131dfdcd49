// Stand-in for AntiFakerAndroidChecker's EmulatorDetectUtil (com.snail.antifake.jni), a device check done in
// native code: it reports "not an emulator". Plain stand-in.
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        return false;
    }
}
