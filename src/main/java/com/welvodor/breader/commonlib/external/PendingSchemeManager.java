package com.welvodor.breader.commonlib.external;

import android.text.TextUtils;

/**
 * Keeps a scheme that arrived before the home screen could open it (a push click before the
 * welcome screen, for instance) and the home tab on show. While a scheme is pending the home tabs
 * stay where they are.
 */
public class PendingSchemeManager {
    private static final PendingSchemeManager INSTANCE = new PendingSchemeManager();

    private String pendingScheme;
    private String source;
    private int currentTab;

    public static PendingSchemeManager getInstance() {
        return INSTANCE;
    }

    public void setPendingScheme(String scheme, String source) {
        this.pendingScheme = scheme;
        this.source = source;
    }

    public String getPendingScheme() {
        return pendingScheme;
    }

    public String getSource() {
        return source;
    }

    public boolean isNeedLockHomeTab() {
        return !TextUtils.isEmpty(pendingScheme);
    }

    public void setCurrentTab(int position) {
        this.currentTab = position;
    }
}
