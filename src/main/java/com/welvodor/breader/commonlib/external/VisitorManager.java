package com.welvodor.breader.commonlib.external;

import com.colossus.common.utils.PreferenceUtils;

/** The app's visitor (the account the server gave this install). */
public class VisitorManager {
    private static final String KEY_VISITOR_ID = "visitor_id";

    /** The visitor's id, empty before the server has given one. */
    public static String getVisitorId() {
        return PreferenceUtils.getPreferences(KEY_VISITOR_ID);
    }
}
