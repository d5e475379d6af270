/*
 * Abstract monitor base whose constructor copies the given MonitorConfig into a static config
 * shared by every instance. It then starts a TaskQueue on its own thread and runs init to apply
 * that config. After that it builds the ContextHelper and TrackerManager and queues core setup on
 * the TaskExecutor singleton. Events flow from track or trackEvent through sendEvent, which wraps
 * the payload under one key and hands it to the TrackerManager. flush and post read the static
 * config without a null check, so they assume a constructor or init has already set it.
 */
package com.zaltelio.utils.monitor;

import android.content.Context;

import com.didiglobal.booster.instrument.ShadowThread;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.zaltelio.utils.log.DebugLog;
import com.zaltelio.utils.monitor.data.adapter.DataAdapter;
import com.zaltelio.utils.monitor.listener.StartListener;
import com.zaltelio.utils.monitor.listener.StopListener;
import com.zaltelio.utils.monitor.util.ContextHelper;
import com.zaltelio.utils.monitor.util.MonitorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMonitor implements MonitorApi {
    public static final String TAG = "---埋点";
    public static final Map<Context, MonitorInstance> instances = new HashMap<>();
    public static MonitorConfig config;
    public static final String nullValue = null;
    public boolean configExisted;
    public static boolean initialized = false;
    public static boolean debugMode = false;
    public boolean enabled = true;
    public boolean paused = false;
    public boolean running = false;

    public TaskExecutor executor;
    public SessionManager session;
    public TrackerManager trackerManager;
    public String appKey;
    public Context context;
    public boolean ready = false;
    public List<StopListener> lifecycleListeners;
    public List<StartListener> eventListeners;
    public SimpleDateFormat dateFormat;
    public TaskQueue taskQueue;

    public static MonitorConfig getConfig() {
        return config;
    }

    private static boolean isConfigDisabled() {
        // A missing config counts as disabled, so isDisabled returns true before any monitor is
        // constructed.
        if (config == null) {
            DebugLog.logDebug(TAG, "SAConfigOptions is null");
            return true;
        }

        return config.configDisabled;
    }

    public static boolean isDisabled() {
        return isConfigDisabled();
    }


    public BaseMonitor(Context context, MonitorConfig conf){
        this.context = context;
        try {
            String initKey = context.getPackageName() + ".mediation.now";
            // Set before init runs, so init's null branch is skipped here unless clone returns
            // null. A null conf throws at this point, and the throw skips every later step,
            // leaving executor, taskQueue and trackerManager unset.
            config = conf.clone();
            this.executor = TaskExecutor.getInstance();
            this.taskQueue = new TaskQueue();
            ShadowThread.setThreadName(new ShadowThread(this.taskQueue, "ZalteLio.TaskQueueThread", "\u200bcom.zaltelio.utils.monitor.b"), "\u200bcom.zaltelio.utils.monitor.b").start();
            MonitorHelper.prepare();
            // initKey, the package name plus a fixed suffix, goes to DataAdapter.init as its app
            // key, while initSession inside init uses config.appKey.
            this.init(config.serverUrl, initKey);
            contextHelper = new ContextHelper(context, ready);
            // The cast requires the runtime object to be a MonitorInstance; otherwise the
            // ClassCastException ends construction in the catch below.
            this.trackerManager = TrackerManager.create(context, (MonitorInstance) this);
            this.initCoreUtils();
            // Runs after init's setDebug(config.configDisabled), so the open-log switch can still
            // turn debug on, and debugSnapshot captures the final value.
            DebugLog.init();
        }catch (Throwable e){
            DebugLog.logError(TAG, e.getMessage());
        }
    }

    public BaseMonitor() {
        this.context = null;
        this.trackerManager = null;
    }


    @Override
    public void addListener(StopListener listener) {
        try {
            if (lifecycleListeners == null)
                this.lifecycleListeners = new ArrayList<>();

            // Null listeners and ones already registered (compared by equals) are ignored, so each
            // is held at most once.
            if (listener != null && !lifecycleListeners.contains(listener))
                lifecycleListeners.add(listener);
        } catch (Exception ex) {
            DebugLog.logThrowable(ex);
        }
    }

    @Override
    public void removeListener(StopListener listener) {
        try {
            // Removing before any add does nothing, because the list is created lazily.
            if (this.lifecycleListeners != null && listener != null)
                this.lifecycleListeners.remove(listener);
        } catch (Exception ex) {
            DebugLog.logThrowable(ex);
        }
    }

    @Override
    public void flush() {
        // Repeats the helper refresh and session start that init performs, using the current
        // static config.
        if (config.useHelper) {
            MonitorHelper.refresh();
        }
        if (config.autoInit)
            initSession(config.appKey);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public boolean isRunning() {
        return running;
    }

    public ContextHelper contextHelper;

    public ContextHelper getContextHelper() {
        return contextHelper;
    }

    private void reset() {

    }

    public void initCoreUtils() {
        this.executor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Reads context when the task runs on the executor, not when it is queued.
                MonitorUtils.initCore(BaseMonitor.this.context);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void initExtraUtils() {
        this.executor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                MonitorUtils.initExtra(BaseMonitor.this.context);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private void sendEvent(EventType event, String primary, JSONObject nodeObj) throws JSONException {
        JSONObject obj = new JSONObject();
        // Example: primary "page" with {"id":1} is sent as {"page":{"id":1}} under the event's
        // name. A null primary makes put throw JSONException, which trackEvent catches and passes
        // to logThrowable.
        obj.put(primary, nodeObj);
        this.trackerManager.track(event.getName(), obj);
    }

    public void track(String primary, JSONObject props) {
        this.trackEvent(EventType.TRACK, primary, props);
    }

    public void trackEvent(EventType event, String primary, JSONObject nodeObj) {
        try {
            this.sendEvent(event, primary, nodeObj);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    public void post(final Runnable task) {
        // Without deferral the task is wrapped and handed to executeNow from inside an executor
        // task; with deferral it goes straight to execute.
        if (!config.deferred) {
            this.executor.execute(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    BaseMonitor.this.executor.executeNow(task);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            this.executor.execute(task);
        }

    }

    public void init(String serverUrl, String appKey) {
        if (config == null) {
            configExisted = false;
            config = new MonitorConfig(serverUrl);
        } else {
            configExisted = true;
        }

        DataAdapter.init(context, appKey);
        this.executor.setDeferred(config.deferred);
        if (config.autoInit)
            initSession(config.appKey);

        // Debug output follows configDisabled, the same flag that turns the monitor off below.
        DebugLog.setDebug(config.configDisabled);
        if (config.useHelper)
            MonitorHelper.refresh();

        // A cache size of zero is replaced with 32 * 1024 * 1024 = 33,554,432 bytes.
        if (config.cacheSize == 0) {
            config.setCacheSize(32 * 1024 * 1024);
        }

        // A disabled config disables this instance and switches on the static debugMode, which all
        // monitors share.
        if (config.configDisabled) {
            enabled = false;
            debugMode = true;
        }
    }

}
