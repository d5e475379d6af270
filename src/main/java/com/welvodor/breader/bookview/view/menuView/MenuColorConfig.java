package com.welvodor.breader.bookview.view.menuView;

import android.graphics.Color;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookview.R;

/**
 * The reader's colour themes, indexed by the "KeyThemeIndex" setting (default 1); index 0 is night.
 * The float ad page takes its text colour, icon and background from here.
 */
public class MenuColorConfig {
    public static final String KEY_THEME_INDEX = "KeyThemeIndex";

    public static int[] floatADTxtColor = {
            Color.parseColor("#8A8A8A"), Color.parseColor("#333333"), Color.parseColor("#3E3A2F"),
            Color.parseColor("#2F3B2F"), Color.parseColor("#2F363E"), Color.parseColor("#3E2F36"),
            Color.parseColor("#333333"), Color.parseColor("#4A3B22")};

    public static int[] floatADBgColor = {
            Color.parseColor("#2A2A2A"), Color.parseColor("#FFFFFF"), Color.parseColor("#FBF3DE"),
            Color.parseColor("#E6F2E2"), Color.parseColor("#E1EBF5"), Color.parseColor("#F8E6EC"),
            Color.parseColor("#EEEEEE"), Color.parseColor("#F3E3C3")};

    public static int[] floatADIcon = {
            R.drawable.float_ad_icon_night, R.drawable.float_ad_icon, R.drawable.float_ad_icon,
            R.drawable.float_ad_icon, R.drawable.float_ad_icon, R.drawable.float_ad_icon,
            R.drawable.float_ad_icon, R.drawable.float_ad_icon};

    /** The page colours of the themes. */
    private static final int[] BG_COLOR = {
            Color.parseColor("#1C1C1C"), Color.parseColor("#F5F5F5"), Color.parseColor("#F6EBCB"),
            Color.parseColor("#D4E8CD"), Color.parseColor("#CFDDEC"), Color.parseColor("#F2D7DF"),
            Color.parseColor("#E0E0E0"), Color.parseColor("#EAD3A6")};

    private static int themeIndex() {
        int index = PreferenceUtils.getPreferences(KEY_THEME_INDEX, 1);
        return index >= 0 && index < BG_COLOR.length ? index : 1;
    }

    /** The theme's background picture, or -1: every theme here is a plain colour. */
    public static int getBgId() {
        return -1;
    }

    public static int getBgColor() {
        return BG_COLOR[themeIndex()];
    }
}
