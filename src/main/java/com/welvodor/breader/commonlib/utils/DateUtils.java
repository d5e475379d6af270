package com.welvodor.breader.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts of the user screens. */
public class DateUtils {
    /** Seconds as "1时5分钟", or "5分钟" under an hour. */
    public static String secondToTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "时" + minutes + "分钟" : minutes + "分钟";
    }

    /** The expiry time (ms) in pattern (yyyy-MM-dd when null), followed by suffix. */
    public static String getVipTime(String pattern, long time, String suffix) {
        String date = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd" : pattern, Locale.CHINA).format(new Date(time));
        return suffix == null ? date : date + suffix;
    }
}
