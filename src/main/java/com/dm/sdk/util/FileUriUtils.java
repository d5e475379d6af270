package com.dm.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content:// address for a downloaded file (the installer cannot read file:// from API 24 on),
 * through the SDK's FileProvider declared in the manifest.
 */
public class FileUriUtils {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".dmsdk.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
