// Stand-in for an outside SDK's log helper (obfuscated name, not served): writes the debug log.
package com.miui.zeus.landingpage.sdk;

import android.util.Log;

public class z90 {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
