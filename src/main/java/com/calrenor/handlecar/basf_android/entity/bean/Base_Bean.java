package com.calrenor.handlecar.basf_android.entity.bean;

/**
 * Plain reply with only status (1 means success) and msg.
 */
public class Base_Bean {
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
