package com.alralor.sim.game.box.network;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.util.ConfigKeys;

import h.w;

public class ApiClient {
    private static w retrofit = null;

    public static UserApi getUserApi() {
        // Built on the first call and reused afterwards. Every call returns a UserApi from that
        // one instance.
        if (retrofit == null) {
            w.a_2 builder = new w.a_2();
            builder.a(ConfigKeys.encodedC);
            builder.a(h.a.a.a_2.a());
            builder.a(MyApplication.createHttpClient());
            retrofit = builder.a();
        }
        return retrofit.a(UserApi.class);
    }
    
}
