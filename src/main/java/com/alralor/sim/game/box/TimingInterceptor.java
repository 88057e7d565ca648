/*
 * OkHttp interceptor that forwards each request unchanged and returns the chain's response as it
 * is.
 */
package com.alralor.sim.game.box;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

final class TimingInterceptor implements Interceptor {
    TimingInterceptor() {
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
