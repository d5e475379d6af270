// Stand-in for the Tingyun APM agent (com.networkbench), which is not served: the hooks that the
// agent wraps around Runnable.run. No agent runs here, so they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {
    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
