/*
 * setData labels the view "隐私协议" and opens privacyUrl with ACTION_VIEW from the weakly held
 * activity. A null ApkInfo leaves the text and the click handling untouched.
 */
package com.welvodor.breader.commonlib.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvodor.breader.commonlib.advertisement.model.ApkInfo;

import java.lang.ref.WeakReference;

/** An app-download ad's privacy link: a tap opens the privacy page over the activity. */
public class AdDeveloperPrivacyView extends TextView {
    public AdDeveloperPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final WeakReference<Activity> activityRef, final ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        setText("隐私协议");
        setOnClickListener(v -> {
            // The activity may be gone by the time of the tap; the tap then does nothing, as it
            // also does when privacyUrl is null.
            Activity activity = activityRef.get();
            if (activity != null && apkInfo.privacyUrl != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkInfo.privacyUrl)));
            }
        });
    }
}
