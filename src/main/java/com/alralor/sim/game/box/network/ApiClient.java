/*
 * Builds one shared Retrofit instance on first use, with ConfigKeys.BASE_URL, a Gson converter and
 * the application's HTTP client. Each later call creates a new UserApi proxy from that instance.
 */
package com.alralor.sim.game.box.network;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.util.ConfigKeys;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    public static UserApi getUserApi() {
        // The base URL and client are fixed by the first call; later calls reuse that instance as
        // built.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ConfigKeys.BASE_URL);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(MyApplication.createHttpClient());
            retrofit = builder.build();
        }
        return retrofit.create(UserApi.class);
    }
    
}
