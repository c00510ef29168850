package com.calrenor.handlecar.basf_android.entity.bean;

import java.util.List;

/**
 * Message centre reply: one page of messages in datalist.
 */
public class Xin_Xi_entity {
    private int status;
    private String msg;
    private List<Xin_Xi_Zhong_Xin_Bean> datalist;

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

    public List<Xin_Xi_Zhong_Xin_Bean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Xin_Xi_Zhong_Xin_Bean> datalist) {
        this.datalist = datalist;
    }
}
