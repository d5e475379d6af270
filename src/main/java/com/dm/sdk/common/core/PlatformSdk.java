/*
 * Static facade over the SDK's singletons. Several accessors return the same object under
 * different names: getConfig and config; the four Net getters; getReporter and manager;
 * getController and engine. Callers using any of these names share state. The Net and Service
 * objects pass a context on to HttpClient, ConfigRequest and HeartbeatReporter in init(Context),
 * and the timed jobs start only with the no-argument Service.init(). Outgoing addresses pass
 * through resolveUrl, which can point placeholder hosts at one configured server.
 */
package com.dm.sdk.common.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dm.sdk.common.proto.Config;
import com.dm.sdk.common.proto.Configuration;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.common.proto.DMLog;
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.config.ConfigImpl;
import com.dm.sdk.config.ConfigRequest;
import com.dm.sdk.http.CompletionCallback;
import com.dm.sdk.http.HttpCallback;
import com.dm.sdk.http.HttpClient;
import com.dm.sdk.report2.HeartbeatReporter;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;
import com.dm.sdk.util.ResourceUtils;

import java.util.List;

/**
 * The SDK's runtime: one place that reaches the settings (ConfigImpl), the server config
 * (ConfigRequest), the network (HttpClient), the heartbeat and log upload (HeartbeatReporter) and
 * the device and app blocks every request carries.
 */
public class PlatformSdk {

    /**
     * PlatformSdk keeps no state of its own; its instance methods all read ConfigImpl or
     * ConfigRequest.
     */
    private static final PlatformSdk INSTANCE = new PlatformSdk();
    private static final Net NET = new Net();
    /**
     * DEVICE has no context until its init(Context) runs.
     */
    private static final Device DEVICE = new Device();
    /**
     * ENGINE and DATA are separate objects that both drive the config job, and MANAGER and APPS
     * both drive the heartbeat. Every Service delegates to the same singletons, so calling init()
     * on both objects of a pair calls scheduleRequests or startHeartbeatTimer twice.
     */
    private static final Service ENGINE = new Service(Service.CONFIG);
    private static final Service MANAGER = new Service(Service.HEARTBEAT);
    private static final Service DATA = new Service(Service.CONFIG);
    private static final Service APPS = new Service(Service.HEARTBEAT);

    public static ConfigImpl getConfig() {
        return ConfigImpl.getInstance();
    }

    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }

    public static PlatformSdk getInstance() {
        return INSTANCE;
    }

    public static AdConfig getAdConfig() {
        return ConfigRequest.getInstance().getAdConfig();
    }

    /**
     * Returns the same AdConfig as getAdConfig, the current server config held by ConfigRequest.
     */
    public static AdConfig getMediaConfig() {
        return ConfigRequest.getInstance().getAdConfig();
    }

    public static Device device() {
        return DEVICE;
    }

    public static Service engine() {
        return ENGINE;
    }

    public static Service manager() {
        return MANAGER;
    }

    public static Service getDataManager() {
        return DATA;
    }

    public static Service getAppManager() {
        return APPS;
    }

    public static Service getReporter() {
        return MANAGER;
    }

    public static Service getController() {
        return ENGINE;
    }

    public static Net getHttpManager() {
        return NET;
    }

    public static Net getNetClient() {
        return NET;
    }

    public static Net getHttpClient() {
        return NET;
    }

    public static Net httpClient() {
        return NET;
    }

    public static DMAdsApi.App appInfo(Context context) {
        // Built fresh on every call, with getAppInfo as an alias. A null or empty version name is
        // sent as "".
        return DMAdsApi.App.newBuilder()
                .setPackageName(context.getPackageName())
                .setAppName(PlatformUtils.getAppName(context))
                .setVersion(TextUtils.isEmpty(PlatformUtils.getVersionName(context)) ? "" : PlatformUtils.getVersionName(context))
                .build();
    }

    public static DMAdsApi.App getAppInfo(Context context) {
        return appInfo(context);
    }

    /** The config version in force and when it was fetched, so the server can tell what we run. */
    public static Configuration.ConfigEffectiveInfo getConfigEffectiveInfo(Context context) {
        // Both values are read from PrefsStore on every call, so a newly stored config shows up in
        // the next request that carries this.
        return Configuration.ConfigEffectiveInfo.newBuilder()
                .setVersion(PrefsStore.getConfigVersion(context))
                .setConfigTime(PrefsStore.getConfigTime(context))
                .build();
    }

    /**
     * Where a request goes. The ad server setting (string resource dm_ads_server, or the system
     * property dm_ads_server when set, as tests do for their own port) replaces the host of the
     * placeholder ".example" hosts and stands for the blank RTB address.
     */
    public static String resolveUrl(String url) {
        // Without a context, id stays 0, and only the system property can set the server.
        Context context = getConfig().getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier("dm_ads_server", "string", context.getPackageName());
        // A system property that is set wins over the resource, even when it is empty; in that
        // case url comes back unchanged.
        String server = System.getProperty("dm_ads_server", id == 0 ? "" : context.getString(id));
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // A null or empty url becomes the server's /rtb path: a server S gives S + "/rtb".
        if (TextUtils.isEmpty(url)) {
            return server + "/rtb";
        }
        Uri uri = Uri.parse(url);
        // Only hosts ending in ".example" are rewritten. Scheme, host and port come from the
        // server, while the path and query are kept and any fragment is dropped. For example, path
        // /p with query a=1 becomes server + "/p?a=1". Every other host passes through unchanged.
        if (uri.getHost() != null && uri.getHost().endsWith(".example")) {
            return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        }
        return url;
    }

    public boolean isDebug() {
        return getConfig().isDebug();
    }

    public Context getContext() {
        return getConfig().getContext();
    }

    public void setContext(Context context) {
        // Stores the context in ConfigImpl, which resolveUrl and Device fall back on.
        getConfig().setContext(context);
    }

    public String getSdkVersion() {
        return getConfig().getSdkVersion();
    }

    public void setConfiguration(Config.Configuration configuration) {
        ConfigRequest.getInstance().applyConfiguration(configuration);
    }

    public boolean isAndroidIdAllowed() {
        return getConfig().isCanGetAndroidId();
    }

    public boolean isPhoneStateAllowed() {
        return getConfig().isCanGetPhoneState();
    }

    public boolean isOaidAllowed() {
        return getConfig().isCanGetOAID();
    }

    /**
     * The SDK's HTTP calls, all through HttpClient, with the address resolved by resolveUrl.
     */
    public static class Net {
        public void init(Context context) {
            // HttpClient gets the application context rather than the caller's, so passing an
            // Activity does not tie the client to that Activity.
            HttpClient.getInstance().setContext(context.getApplicationContext());
            ResourceUtils.init(context);
        }

        /**
         * Every Net call resolves the address first; get3, post3 and sendRequest only forward to
         * get or post.
         */
        public void get(String url, HttpCallback callback) {
            HttpClient.getInstance().get3(resolveUrl(url), callback);
        }

        public void get3(String url, HttpCallback callback) {
            get(url, callback);
        }

        public void post(String url, byte[] payload, HttpCallback callback) {
            HttpClient.getInstance().post3(resolveUrl(url), payload, callback);
        }

        public void post3(String url, byte[] payload, HttpCallback callback) {
            post(url, payload, callback);
        }

        public void sendRequest(String url, byte[] payload, HttpCallback callback) {
            post(url, payload, callback);
        }
    }

    /**
     * The device block of every request, collected once in the background after the permission
     * request and again whenever it is asked for before that.
     */
    public static class Device {
        private Context context;
        /**
         * volatile, so a value built on one thread is seen by others without locking. Two threads
         * that both find it null may both build it, and the later write wins.
         */
        private volatile DMAdsApi.Device deviceInfo;

        public void init(Context context) {
            this.context = context.getApplicationContext();
        }

        public void initDeviceInfo() {
            // Falls back to ConfigImpl's context when init was never called; with neither context,
            // deviceInfo stays null.
            Context ctx = context != null ? context : getConfig().getContext();
            if (ctx == null) {
                return;
            }
            // String.valueOf turns a null Build field into the text "null" instead of passing null
            // to the builder; the Android ID and IMEI come from PlatformUtils' cached getters.
            deviceInfo = DMAdsApi.Device.newBuilder()
                    .setOs("Android")
                    .setOsVersion(String.valueOf(Build.VERSION.RELEASE))
                    .setBrand(String.valueOf(Build.BRAND))
                    .setModel(String.valueOf(Build.MODEL))
                    .setAndroidId(PlatformUtils.getCachedAndroidId(ctx))
                    .setImei(PlatformUtils.getCachedImei(ctx))
                    .setOaid(PlatformUtils.getOaid(ctx))
                    .setScreenWidth(PlatformUtils.getScreenWidth(ctx))
                    .setScreenHeight(PlatformUtils.getScreenHeight(ctx))
                    .setLanguage(PlatformUtils.getLanguage2(ctx))
                    .build();
        }

        public DMAdsApi.Device getDeviceInfo() {
            // When no context is available, this returns the protobuf default instance with every
            // field unset, never null.
            if (deviceInfo == null) {
                initDeviceInfo();
            }
            return deviceInfo != null ? deviceInfo : DMAdsApi.Device.getDefaultInstance();
        }
    }

    /**
     * The SDK's two background jobs: the config poll and the heartbeat (which also carries the
     * log uploads). A crash stops both.
     */
    public static class Service {
        static final int CONFIG = 0;
        static final int HEARTBEAT = 1;
        /**
         * Which job this Service drives, CONFIG or HEARTBEAT; it is fixed when the object is made,
         * and the constructor is package-private.
         */
        private final int job;

        Service(int job) {
            this.job = job;
        }

        /** Loads the cached config, or gives the heartbeat its context. */
        public void init(Context context) {
            // Two-step start: init(Context) hands the job the application context, and init()
            // starts its timer.
            if (job == CONFIG) {
                ConfigRequest.getInstance().init(context.getApplicationContext());
            } else {
                HeartbeatReporter.getInstance().setContext(context.getApplicationContext());
            }
        }

        /** Starts the timed job. */
        public void init() {
            if (job == CONFIG) {
                ConfigRequest.getInstance().scheduleRequests();
            } else {
                HeartbeatReporter.getInstance().startHeartbeatTimer();
            }
        }

        /**
         * Stops only this object's job, so stopping both jobs takes a call on a CONFIG instance
         * and on a HEARTBEAT instance.
         */
        public void onCrash() {
            if (job == CONFIG) {
                ConfigRequest.getInstance().shutdown();
            } else {
                HeartbeatReporter.getInstance().shutdown();
            }
        }

        /**
         * Does not depend on job: a CONFIG Service also uploads through the heartbeat. The logs go
         * out with a heartbeat sent by sendHeartbeatAsync, and callback receives the outcome.
         */
        public void uploadLogs(List<DMLog.LogInfo> logs, CompletionCallback callback) {
            HeartbeatReporter.getInstance().sendHeartbeatAsync(logs, callback);
        }
    }
}
