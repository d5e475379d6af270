/* Stand-in for the Tingyun (networkbench) monitoring agent, which is not served: the instrumentation
 * calls compile and pass on to the framework; there is no monitoring. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view) {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position) {
    }

    public static void onItemClickExit() {
    }

    public static void setRowTagForList(Object holder, int position) {
    }
}
