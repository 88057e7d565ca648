/*
 * Retrofit declaration of the login endpoint: a POST to user/login, relative to the client's base
 * URL, sent with fixed no-cache and text/json headers, whose reply Gson parses into LoginResponse.
 */
package com.alralor.sim.game.box.network;

import com.alralor.sim.game.box.model.LoginResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 服务器端接口定义
 */
public interface UserApi {
    @Headers({"Cache-Control: no-cache", "Content-type:text/json"})
    @POST("user/login")
    public abstract Call<LoginResponse> login(@Body RequestBody s);
}
