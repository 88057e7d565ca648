/*
 * Joins one request rewriter and one response rewriter into a single OkHttp interceptor. The
 * rewritten request goes down the chain, and the response that comes back is rewritten before it
 * is returned.
 */
package com.alralor.sim.game.box.network.cache;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class RequestResponseInterceptor implements Interceptor {

    final CacheInterceptorBuilder.RequestInterceptor requestInterceptor;
    final CacheInterceptorBuilder.ResponseInterceptor responseInterceptor;

    RequestResponseInterceptor(CacheInterceptorBuilder.RequestInterceptor ri, CacheInterceptorBuilder.ResponseInterceptor rei) {
        requestInterceptor = ri;
        responseInterceptor = rei;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();
        // Exceptions from proceed propagate, so the response rewriter only runs when a response
        // was actually received.
        Response resp = chain.proceed(requestInterceptor.rewriteRequest(req));
        return responseInterceptor.rewriteResponse(resp);
    }
}
