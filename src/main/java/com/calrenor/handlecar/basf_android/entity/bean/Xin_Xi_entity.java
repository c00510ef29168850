package com.calrenor.handlecar.basf_android.entity.bean;

import java.util.List;

/**
 * Message centre reply: one page of messages in datalist.
 */
public class Xin_Xi_entity extends Base_Bean {
    private List<Xin_Xi_Zhong_Xin_Bean> datalist;

    public List<Xin_Xi_Zhong_Xin_Bean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Xin_Xi_Zhong_Xin_Bean> datalist) {
        this.datalist = datalist;
    }
}
