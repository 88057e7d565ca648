/*
 * Gson model for the login reply, whose "data" field is parsed into an ApiResult.
 */
package com.alralor.sim.game.box.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("data")
    private ApiResult data;
    public ApiResult getData() {
        return data;
    }
}
