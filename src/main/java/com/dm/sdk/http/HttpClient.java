/*
 * A singleton HTTP helper. It checks connectivity on the caller's thread, builds an OkHttp request
 * on a new worker thread, and queues it asynchronously on a client chosen by timeout. The get2,
 * getWithParams and post2 entry points, and their shortcuts, all funnel into enqueueRequest, which
 * turns the outcome into notifySuccess or notifyFailure. Both notifiers post to the shared
 * main-looper handler, so HttpCallback methods run on the UI thread. The static context feeds the
 * connectivity check; while it is null, that check reports the network as available.
 */
package com.dm.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求帮助类,单例创建，所有的网络请求放在子线程
 */

public class HttpClient {

    /**
     * The holder builds the one instance while its own field is still null, so that construction
     * passes; any later construction, including one by reflection, finds the instance and throws.
     */
    public HttpClient() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 HttpRequest 对象!");
        }
    }

    /**
     * The first access to InstanceHolder creates the instance; JVM class initialization runs that
     * creation once, even when several threads call this first at the same time.
     */
    public static HttpClient getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Created on first use and cached in the static field; it is bound to the main looper, so
     * everything posted through it runs on the UI thread.
     */
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler mainHandler;
    /**
     * Static, so setContext on any instance affects every request; it is read only by the
     * connectivity checks before each request.
     */
    public static Context context;

    public void setContext(Context context) {
        HttpClient.context = context;
    }

    /**
     * get 请求 (和 {@link HttpClient#getWithParams} 区别在于这个不需要添加参数，直接请求 )
     *
     * @param url      请求的url路径
     * @param timeout  超时时间，不大于0时使用默认客户端
     * @param callback 请求回调函数
     */
    public void get2(final String url, final int timeout, final HttpCallback callback) {
        //判断网络
        if (!NetworkHelper.isNetworkAvailable(context)) {
            // The offline check runs on the caller's thread, so this failure is reported without
            // starting a worker thread; the callback still arrives through the main handler.
            ResultCode resultCode = ResultCode.NETWORK_EXCEPTION;
            notifyFailure(url, resultCode.getCode(), resultCode.getMessage(), callback);
            return;
        }
        // Each call starts a new thread only to build the request; the network I/O itself runs on
        // OkHttp's threads through enqueue.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Request.Builder.url throws on a null or malformed URL; the catch reports that as
                // REQUEST_EXCEPTION instead of letting the thread die.
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    enqueueRequest(url, request, timeout, callback);
                } catch (Exception ex) {
                    Logger.logError("DM_SDK_HTTP", !TextUtils.isEmpty(url) ? ("下载异常,Url:" + url + ",Exception:" + ex.toString()) : ("下载异常:" + ex.toString()));
                    notifyFailure(url, ResultCode.REQUEST_EXCEPTION.getCode(), ResultCode.REQUEST_EXCEPTION.getMessage(), callback);
                }
                // Placed after the try/catch, so it runs on both the success path and the
                // exception path.
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.o.c"), "\u200bcom.dm.sdk.o.c").start();
    }

    /**
     * 通知失败
     *
     * @param code
     * @param msg
     * @param callback
     */
    public final void notifyFailure(final String url, final int code, final String msg, final HttpCallback callback) {
        // The failure is logged even when the callback is null, so every failure leaves a log
        // line.
        Logger.logError("DM_SDK_HTTP", "请求失败,url= " + url + " ,code: " + code + ", msg: " + msg);
        if (callback != null) {
            // Posting hops to the main thread, so onFailed never runs on the worker or OkHttp
            // thread that detected the failure.
            getMainHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    callback.onFailed(code, msg);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * get 请求 (和 {@link HttpClient#getWithParams} 区别在于这个不需要添加参数，直接请求 )
     *
     * @param url      请求的url路径
     * @param callback 请求回调函数
     */
    public void get3(String url, HttpCallback callback) {
        // A timeout of 0 makes enqueueRequest use the default client.
        get2(url, 0, callback);
    }

    /**
     * 请求处理
     *
     * @param url
     * @param request
     * @param timeout  超时时间
     * @param callback
     */
    public final void enqueueRequest(final String url, Request request, int timeout, final HttpCallback callback) {
        // Any positive timeout asks HttpInterceptors for a client built for that value; 0 or a
        // negative value uses the default client. For example, get3 and post3 pass 0.
        OkHttpClient http = timeout > 0 ? HttpInterceptors.getClient(timeout) : HttpInterceptors.getDefaultClient();
        // enqueue returns at once; OkHttp later runs exactly one of onFailure or onResponse on its
        // own thread.
        http.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logPlatformError("okhttp请求失败->onFailure()->" + e.toString() + " ,url= " + url);
                // Transport errors are reported with ResultCode.FAIL and the exception's message
                // as msg.
                notifyFailure(url, ResultCode.FAIL.getCode(), e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only a 2xx status with a body counts as success; a 404, or a 200 with no
                    // body, falls through to the failure below.
                    if ((null != response) && response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // The whole body is read into memory here, on the OkHttp thread,
                            // before the array is handed to the main thread.
                            byte[] data = PlatformUtils.readStream(responseBody.byteStream());
                            notifySuccess(data, callback);
                            return;
                        }
                    }

                    // Non-2xx responses report the HTTP status code and reason phrase, for example
                    // 500 with its message, not a ResultCode.
                    notifyFailure(url, response != null ? response.code() : ResultCode.FAIL.getCode(), (response != null ? response.message() : "response对象为空"), callback);

                } catch (Exception ex) {
                    // Reading the stream can throw; that is reported as FAIL with the exception
                    // text.
                    notifyFailure(url, ResultCode.FAIL.getCode(), "数据解析异常 : " + ex.toString(), callback);
                } finally {
                    // Also runs after the early return on success, so the body is released on
                    // every path where one exists.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }


    /**
     * get请求
     *
     * @param url      请求的url地址
     * @param params   请求的参数，可为空
     * @param timeout  超时时间
     * @param callback 网络请求监听
     */
    public void getWithParams(final String url, final HashMap<String, String> params, final int timeout, final HttpCallback callback) {
        //判断网络
        if (!NetworkHelper.isNetworkAvailable(context)) {
            ResultCode resultCode = ResultCode.NETWORK_EXCEPTION;
            notifyFailure(url, resultCode.getCode(), resultCode.getMessage(), callback);
            return;
        }
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // realUrl starts as the base URL, so the catch can log it even if building the
                // query fails.
                String realUrl = url;
                try {
                    StringBuilder stringBuilder = new StringBuilder(url);
                    // Null or empty params leave the URL unchanged; this is how getPlain gets a
                    // plain GET.
                    if (params != null && !params.isEmpty()) {
                        stringBuilder.append("?");
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Pairs follow HashMap iteration order, and keys and values are
                            // appended as given. For example, base "u" with params {a=1, b=2}
                            // builds "u?a=1&b=2&".
                            stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        }
                        // Drops the trailing '&', giving "u?a=1&b=2" in that example.
                        realUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                    Request request = new Request.Builder()
                            .url(realUrl)
                            .get()
                            .build();

                    // The base url, not realUrl, is passed on, so failure logs omit the query
                    // string.
                    enqueueRequest(url, request, timeout, callback);

                } catch (Exception ex) {
                    Logger.logError("DM_SDK_HTTP", !TextUtils.isEmpty(realUrl) ? ("请求异常,Url:" + realUrl + ",Exception:" + ex.toString()) : ("请求异常:" + ex.toString()));
                    notifyFailure(url, ResultCode.REQUEST_EXCEPTION.getCode(), ResultCode.REQUEST_EXCEPTION.getMessage(), callback);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.o.c"), "\u200bcom.dm.sdk.o.c").start();
    }

    /**
     * post 请求，protobuf 格式
     *
     * @param url      请求的url路径
     * @param payload  请求体内容
     * @param timeout  超时时间
     * @param callback 网络请求监听
     */
    public void post2(final String url, final byte[] payload, final int timeout, final HttpCallback callback) {
        //判断网络
        if (!NetworkHelper.isNetworkAvailable(context)) {
            ResultCode resultCode = ResultCode.NETWORK_EXCEPTION;
            notifyFailure(url, resultCode.getCode(), resultCode.getMessage(), callback);
            return;
        }
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    // The payload bytes are sent unchanged as application/x-protobuf; the caller
                    // must already have serialized the message.
                    MediaType mediaType = MediaType.parse("application/x-protobuf;charset=UTF-8");
                    RequestBody requestBody = RequestBody.create(mediaType, payload);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();

                    enqueueRequest(url, request, timeout, callback);

                } catch (Exception ex) {
                    Logger.logError("DM_SDK_HTTP", !TextUtils.isEmpty(url) ? ("请求异常,Url:" + url + ",Exception:" + ex.toString()) : ("请求异常:" + ex.toString()));
                    notifyFailure(url, ResultCode.REQUEST_EXCEPTION.getCode(), ResultCode.REQUEST_EXCEPTION.getMessage(), callback);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.o.c"), "\u200bcom.dm.sdk.o.c").start();
    }

    /**
     * post 请求，protobuf 格式
     *
     * @param url      请求的url路径
     * @param payload  请求体内容
     * @param callback 网络请求监听
     */
    public void post3(String url, byte[] payload, HttpCallback callback) {
        // Timeout 0 makes enqueueRequest use the default client.
        post2(url, payload, 0, callback);
    }


    /**
     * 通知成功
     *
     * @param data
     * @param callback
     */
    public final void notifySuccess(final byte[] data, final HttpCallback callback) {
        // Unlike failures, successes are not logged, and a null callback drops the data without
        // any trace.
        if (callback != null) {
            getMainHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    callback.onSuccess(data);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }


    /**
     * 请求接口
     *
     * @param url      地址
     * @param callback 回调
     */
    public void getPlain(String url, HttpCallback callback) {
        // The same effect as get3, a GET with no query string on the default client, but routed
        // through getWithParams.
        getWithParams(url, null, 0, callback);
    }

    /**
     * Its static initializer creates the singleton the first time the holder is touched.
     */
    public static class InstanceHolder {
        public static final HttpClient instance = new HttpClient();

        public static HttpClient getInstance() {
            return instance;
        }
    }

}
