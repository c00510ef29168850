package com.calrenor.handlecar.basf_android.entity;

/**
 * Generic reply read for its status (1 means success) and msg.
 */
public class ApiResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
