package com.welvodor.breader.push.base

/**
 * The push channels; value is the name stored with a registration id.
 */
enum class PlatformType(val value: String) {
    XIAOMI("xiaomi"),
    OPPO("oppo"),
    VIVO("vivo"),
    HUAWEI("huawei"),
    GETUI("getui"),
    UMENG("umeng"),
    MEIZU("meizu")
}
