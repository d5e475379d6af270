/* Stand-in for Booster's obfuscated thread-naming helper: names the thread as ShadowThread.setThreadName does. */
package com.didiglobal.booster.instrument;

public class o {
    public static Thread setThreadName(Thread thread, String name) {
        return ShadowThread.setThreadName(thread, name);
    }
}
