/*
 * Serializable server payload that carries only an integer code, read through getCode.
 */
package com.alralor.sim.game.box.model;

import java.io.Serializable;

/**
 * 服务器端返回的数据
 */
public class ApiResult implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
