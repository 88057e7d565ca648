/*
 * Cache condition for the HTTP client that reports whether an active network exists and is
 * available. It reads MyApplication.instance, so it must not run before the application's
 * onCreate.
 */
package com.alralor.sim.game.box;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alralor.sim.game.box.network.cache.CacheInterceptorBuilder;

final class NetworkStateChecker implements CacheInterceptorBuilder.CacheCondition {
    @Override
    public boolean isAvailable() {
        NetworkInfo info = ((ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
