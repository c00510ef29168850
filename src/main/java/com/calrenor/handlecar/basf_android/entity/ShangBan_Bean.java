package com.calrenor.handlecar.basf_android.entity;

import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;

/**
 * Duty state reply: data is 1 while off duty (the button then offers going on duty) and 0 while on
 * duty.
 */
public class ShangBan_Bean extends Base_Bean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
