package com.welvodor.breader.commonlib.external;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.colossus.common.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Home tab icons and colours from the server's tab configuration. */
public class TabIconHelper {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Shows the unselected icon, and the selected one while the tab is selected. */
    public static void setBackGround(ImageView imageView, String unSelectPath, String selectPath) {
        Drawable normal = Drawable.createFromPath(unSelectPath);
        Drawable selected = Drawable.createFromPath(selectPath);
        if (normal == null || selected == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        imageView.setImageDrawable(drawable);
    }

    public static void setTextColor(int selectColor, int unSelectColor, TextView textView, String title) {
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectColor, unSelectColor});
        textView.setTextColor(colors);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }

    /** Fetches the icon in the background to &lt;home tab root&gt;/breader/&lt;file name of the URL&gt;. */
    public static void onDownLoad(String url, Context context) {
        File dir = new File(CommonUtils.getHomeTabRootPath(), "breader");
        File target = new File(dir, new File(Uri.parse(url).getLastPathSegment()).getName());
        new Thread(() -> {
            File part = new File(dir, target.getName() + ".part");
            try {
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                part.renameTo(target);
            } catch (Exception e) {
                part.delete();
            }
        }, "tab-icon-download").start();
    }
}
