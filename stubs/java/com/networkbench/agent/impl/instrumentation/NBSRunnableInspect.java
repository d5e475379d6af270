// Stand-in for the Tingyun APM agent (com.networkbench), which is not served: the per-runnable
// handle that the agent's bytecode rewriting adds to each Runnable. It holds nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
}
