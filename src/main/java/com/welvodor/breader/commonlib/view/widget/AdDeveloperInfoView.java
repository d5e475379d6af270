/*
 * Shows an app-download ad's name, developer and version joined by " | ", e.g. "App | Dev | 1.0".
 * A null ApkInfo leaves the previous text in place. updateFontColor takes a color resource id and
 * resolves it against the view's context.
 */
package com.welvodor.breader.commonlib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvodor.breader.commonlib.advertisement.model.ApkInfo;

/** An app-download ad's developer line: name, developer and version. */
public class AdDeveloperInfoView extends TextView {
    public AdDeveloperInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateFontColor(int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setData(ApkInfo apkInfo) {
        if (apkInfo != null) {
            setText(apkInfo.appName + " | " + apkInfo.developer + " | " + apkInfo.version);
        }
    }
}
