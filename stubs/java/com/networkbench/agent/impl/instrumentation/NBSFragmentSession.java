/* Stand-in for the Tingyun (networkbench) monitoring agent, which is not served: the instrumentation
 * calls compile and pass on to the framework; there is no monitoring. */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name, String className, Object fragment) {
    }

    public void fragmentSessionPause(String name, Object fragment) {
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String className, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String className) {
    }

    public static void fragmentSessionResumeBegin(String name, String className) {
    }

    public static void fragmentSessionResumeEnd(String name, String className) {
    }

    public static void fragmentStartEnd(String name, String className) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String name) {
    }
}
