/*
 * Turns a JSON string into an object of a given class, using one shared Gson instance.
 */
package com.colossus.common.utils;

import com.google.gson.Gson;

/** JSON to model objects. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Null or empty JSON gives null; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
