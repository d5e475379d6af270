/* Stand-in for the Tingyun (networkbench) monitoring agent, which is not served: the instrumentation
 * calls compile and pass on to the framework; there is no monitoring. */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {
    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
