/*
 * Adds one OkHttp interceptor to a client builder. The interceptor can force cached answers when a
 * supplied condition reports no network, and can replace each response's Cache-Control with a
 * max-age. Callers wrap an OkHttpClient.Builder with create, configure it with withMaxAge and/or
 * withCacheCondition, then call build. build picks a request rewriter and a response rewriter and
 * joins them in a RequestResponseInterceptor.
 */
package com.alralor.sim.game.box.network.cache;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 创建网络缓存拦截器
 * </p>
 * <p>
 * <p>
 * 拦截器将使用给定的缓存配置从网络或访问缓存的存储器中获取响应资源
 * </p>
 */
public class CacheInterceptorBuilder {
    /**
     * 缓存条件接口
     * @see #withCacheCondition(CacheInterceptorBuilder.CacheCondition)
     */
    public interface CacheCondition {
        /**
         * 判断网络是否可用
         *
         * @return true表示网络可用，否则为false
         */
        public boolean isAvailable();
    }

    /**
     * 最大期限提供者接口
     * @see #withMaxAge(long, java.util.concurrent.TimeUnit)
     */
    public interface MaxAgeProvider {
        /**
         * 最大期限（秒），用于Cache-Control响应头
         *
         */
        public long getMaxAge();
    }

    /**
     * Converts the stored duration to seconds on each getMaxAge call, e.g. 2 MINUTES gives 120.
     */
    private static class FixedMaxAgeProvider implements MaxAgeProvider {
        private TimeUnit unit;
        private long duration;

        private FixedMaxAgeProvider(long maxAge, TimeUnit unit) {
            this.unit = unit;
            this.duration = maxAge;
        }

        @Override
        public long getMaxAge() {
            return unit.toSeconds(duration);
        }
    }

    /**
     * 创建缓存拦截器构造函数实例
     */
    public static CacheInterceptorBuilder create(OkHttpClient.Builder clientConfig) {
        return new CacheInterceptorBuilder(clientConfig);
    }

    private OkHttpClient.Builder clientBuilder;
    /**
     * maxAge and timeUnit keep the raw withMaxAge arguments until build turns them into a
     * FixedMaxAgeProvider.
     */
    private long maxAge;
    private CacheCondition cacheCondition;
    private MaxAgeProvider maxAgeProvider;
    private TimeUnit timeUnit;

    private CacheInterceptorBuilder(OkHttpClient.Builder clientConfig) {
        this.clientBuilder = clientConfig;
    }

    /**
     * 设置max-age时长，响应拦截器将用其填充Cache-Control响应头
     *
     */
    public CacheInterceptorBuilder withMaxAge(long max, TimeUnit unit) {
        // The last withMaxAge call decides the max-age; the values only become a provider inside
        // build.
        this.maxAgeProvider = null;
        this.maxAge = max;
        this.timeUnit = unit;
        return this;
    }

    /**
     * 设置缓存条件，条件不满足时请求将改写缓存控制
     */
    public CacheInterceptorBuilder withCacheCondition(CacheCondition condition) {
        this.cacheCondition = condition;
        return this;
    }

    /**
     * 将缓存拦截器加入客户端构造器并返回该构造器
     *
     */
    public OkHttpClient.Builder build() {
        // With no condition, unit or provider there is nothing to rewrite, so the client builder
        // is returned without an interceptor.
        if (cacheCondition == null && timeUnit == null && maxAgeProvider == null) {
            return clientBuilder;
        }

        // A non-null unit means withMaxAge supplied one, so build creates the provider here; if
        // the unit was null, the max-age is ignored.
        if (timeUnit != null) {
            maxAgeProvider = new FixedMaxAgeProvider(maxAge, timeUnit);
        }

        // Any piece that was not configured falls back to the pass-through base rewriter, so the
        // combined interceptor always has both.
        ResponseInterceptor responseInterceptor = (maxAgeProvider != null)
                ? new CacheControlInterceptor(maxAgeProvider) : new ResponseInterceptor();
        RequestInterceptor requestInterceptor = cacheCondition == null ? new RequestInterceptor()
                : new NetworkAwareRequestInterceptor(cacheCondition);

        Interceptor interceptor = createInterceptor(requestInterceptor, responseInterceptor);

        // As a network interceptor it sees the server's actual responses, so the rewritten
        // Cache-Control is what OkHttp's cache stores.
        clientBuilder.addNetworkInterceptor(interceptor);

        // With a condition, the same interceptor is also added as an application interceptor, so
        // FORCE_CACHE is set before OkHttp's cache lookup. On a network fetch both rewrites then
        // run at both levels; they only set headers, so the second pass gives the same result.
        if (cacheCondition != null) {
            clientBuilder.addInterceptor(interceptor);
        }
        return clientBuilder;
    }

    private static Interceptor createInterceptor(
            RequestInterceptor requestInterceptor,
            ResponseInterceptor responseInterceptor) {
        return new RequestResponseInterceptor(requestInterceptor, responseInterceptor);
    }

    /**
     * Base request rewriter that returns the request unchanged; NetworkAwareRequestInterceptor
     * overrides it.
     */
    static class RequestInterceptor {
        public Request rewriteRequest(Request request) {
            return request;
        }
    }

    /**
     * Base response rewriter that returns the response unchanged; CacheControlInterceptor
     * overrides it.
     */
    static class ResponseInterceptor {
        public Response rewriteResponse(Response response) {
            return response;
        }
    }

    private static class NetworkAwareRequestInterceptor extends RequestInterceptor {
        private CacheCondition networkCondition;

        private NetworkAwareRequestInterceptor(CacheCondition networkCondition) {
            this.networkCondition = networkCondition;
        }

        @Override
        public Request rewriteRequest(Request request) {
            Request.Builder builder = request.newBuilder();
            // The condition is checked on every request. When the network is reported unavailable,
            // FORCE_CACHE makes OkHttp answer only from its cache, giving a 504 if nothing is
            // cached. Otherwise the request is rebuilt unchanged.
            if (!networkCondition.isAvailable()) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return builder.build();
        }
    }

    private static class CacheControlInterceptor extends ResponseInterceptor {
        private MaxAgeProvider maxAgeProvider;

        private CacheControlInterceptor(MaxAgeProvider maxAgeProvider) {
            this.maxAgeProvider = maxAgeProvider;
        }

        @Override
        public Response rewriteResponse(Response response) {
            Response.Builder builder = response.newBuilder();
            builder.removeHeader("Pragma");
            builder.removeHeader("Cache-Control");
            // For example, a provider returning 120 produces "Cache-Control: max-age=120".
            builder.header("Cache-Control", "max-age=" + maxAgeProvider.getMaxAge());
            return builder.build();
        }
    }
}
