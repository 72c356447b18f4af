/*
 * Logs each outgoing OkHttp request and, when present, its body to the debug log under one tag,
 * then hands the same request on down the interceptor chain.
 */
package com.optimizely.Network;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class LoggingInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("OptimizelyNetworkDebug", request.toString());
        RequestBody requestBody = request.body();
        Buffer buffer = new Buffer();
        if (requestBody != null) {
            // The body is copied into a separate buffer and decoded with the platform default
            // charset.
            requestBody.writeTo(buffer);
            String body = buffer.readString(Charset.defaultCharset());
            Log.d("OptimizelyNetworkDebug", body);
        }
        return chain.proceed(request);
    }
}
