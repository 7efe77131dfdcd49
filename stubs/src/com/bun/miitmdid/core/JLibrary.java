// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.JLibrary), a device-identifier library: nothing to
// load on this machine. Plain stand-in.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
