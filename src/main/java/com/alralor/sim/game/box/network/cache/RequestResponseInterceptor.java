package com.alralor.sim.game.box.network.cache;

import f.E;
import f.L;
import f.P;

import java.io.IOException;

final class RequestResponseInterceptor implements E {

    final CacheInterceptorBuilder.RequestInterceptor requestInterceptor;
    final CacheInterceptorBuilder.ResponseInterceptor responseInterceptor;

    RequestResponseInterceptor(CacheInterceptorBuilder.RequestInterceptor ri, CacheInterceptorBuilder.ResponseInterceptor rei) {
        requestInterceptor = ri;
        responseInterceptor = rei;
    }

    @Override
    public P intercept(E.a_2 chain) throws IOException {
        // The request rewriter runs before the chain call, and the response rewriter runs on its
        // result. Either one can be a pass-through.
        L req = chain.b();
        P resp = chain.a(requestInterceptor.rewriteRequest(req));
        return responseInterceptor.rewriteResponse(resp);
    }
}
