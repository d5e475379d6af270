/* Stand-in for Booster's toast instrument (not served at the thread instrument's version): shows the toast. */
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public class ShadowToast {
    public static void show(Toast toast) {
        toast.show();
    }
}
