package com.alralor.sim.game.box.network;

import com.alralor.sim.game.box.model.LoginResponse;

import f.O;

import h.b.i_2;
import h.b.l;

/**
 * 服务器端接口定义
 */
public interface UserApi {
    /**
     * These header values ask for no caching and mark the body as text/json.
     */
    @i_2({"Cache-Control: no-cache", "Content-type:text/json"})
    @l("user/login")
    public abstract h.b_2<LoginResponse> login(@h.b.a_2 O s);
}
