package com.calrenor.handlecar.basf_android.entity;

/**
 * Duty state reply: data is 1 while off duty (the button then offers going on duty) and 0 while on
 * duty.
 */
public class ShangBan_Bean {
    private int status;
    private String msg;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
