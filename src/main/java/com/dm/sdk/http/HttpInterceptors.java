package com.dm.sdk.http;

import com.dm.sdk.common.core.PlatformSdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp clients the SDK uses: a shared default one and one per timeout, each naming the SDK
 * in its requests.
 */
public class HttpInterceptors {

    private static OkHttpClient defaultClient;

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = getClient(15);
        }
        return defaultClient;
    }

    public static OkHttpClient getClient(int timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

    /** Adds the SDK version header to each request. */
    public static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("DM-SDK-Version", String.valueOf(PlatformSdk.getInstance().getSdkVersion()))
                    .build();
            return chain.proceed(request);
        }
    }
}
