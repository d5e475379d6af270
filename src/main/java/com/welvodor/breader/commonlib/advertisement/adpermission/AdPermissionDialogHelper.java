/*
 * Shows the agreement through one static call. The dialog has no button listener, so OK only
 * dismisses it.
 */
package com.welvodor.breader.commonlib.advertisement.adpermission;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows an app-download ad's privacy agreement over the activity. */
public class AdPermissionDialogHelper {
    public static void showApkPrivacyDialog(Activity activity, String agreement) {
        // For a null or finishing activity, nothing is shown and no error is raised.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(agreement).setPositiveButton(android.R.string.ok, null).show();
    }
}
