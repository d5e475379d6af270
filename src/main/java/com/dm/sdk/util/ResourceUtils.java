/*
 * Resolves resource IDs by name and type within the app's own package, using a Resources instance
 * and package name held in static fields. init fills both once from the application context;
 * getLayoutId and getStyleId call it lazily, getAnimId returns 0 while they are unset, and the
 * other getters assume init has already run. getIdentifier returns 0 for any name that is not
 * found.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * @Description APP 资源工具类
 */
public class ResourceUtils {

    /**
     * Application-level Resources shared by every lookup; null until init runs.
     */
    public static Resources resources;
    public static String packageName;

    public static int getLayoutId(Context context, String layoutName) {
        if (resources == null || packageName == null) {
            init(context);
        }
        return resources.getIdentifier(layoutName, "layout", packageName);
    }

    /**
     * Requires init to have run first; with resources still null this throws NullPointerException.
     */
    public static int getDrawableId(String drawableName) {
        return resources.getIdentifier(drawableName, "drawable", packageName);
    }

    public static int getIdId(String idName) {
        return resources.getIdentifier(idName, "id", packageName);
    }

    public static int getStringId(String stringName) {
        return resources.getIdentifier(stringName, "string", packageName);
    }

    public static int getAnimId(String animName) {
        if (resources != null && packageName != null) {
            return resources.getIdentifier(animName, "anim", packageName);
        }
        return 0;
    }

    public static void init(Context context) {
        // Runs only while either field is unset, so later calls with a different context change
        // nothing.
        if (packageName == null || resources == null) {
            packageName = context.getApplicationContext().getPackageName();
            resources = context.getApplicationContext().getResources();
        }
    }

    public static int getStyleId(Context context, String styleName) {
        if (resources == null || packageName == null) {
            init(context);
        }
        return resources.getIdentifier(styleName, "style", packageName);
    }

    public static int getDimenId(String dimenName) {
        return resources.getIdentifier(dimenName, "dimen", packageName);
    }
}
