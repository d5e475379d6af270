package com.colossus.common;

import android.content.Context;

/** The application context, set once by CommonApplication and read everywhere. */
public class AppContextHolder {
    public static Context globalContext;
}
