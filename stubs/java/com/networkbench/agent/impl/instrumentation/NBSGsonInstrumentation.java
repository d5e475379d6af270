/* Stand-in for the Tingyun (networkbench) monitoring agent, which is not served: the instrumentation
 * calls compile and pass on to the framework; there is no monitoring. */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static Object fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
