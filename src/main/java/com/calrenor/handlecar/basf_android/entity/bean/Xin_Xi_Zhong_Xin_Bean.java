/*
 * Holds one message entry, an id, a push time string, content text and two int flags, through
 * getter and setter pairs with no logic.
 */
package com.calrenor.handlecar.basf_android.entity.bean;

public class Xin_Xi_Zhong_Xin_Bean{

    private int opid;
    /**
     * A String, not a parsed date, so ordering messages by time needs parsing unless the format
     * sorts as text.
     */
    private String pushdtm;
    private String content;
    /**
     * An int with no check, so any number is stored, and an unset flag reads 0.
     */
    private int readflag;
    private int workflag;

    public int getWorkflag() {
        return workflag;
    }

    public void setWorkflag(int workflag) {
        this.workflag = workflag;
    }

    public int getOpid() {
        return opid;
    }

    public void setOpid(int opid) {
        this.opid = opid;
    }

    public String getPushdtm() {
        return pushdtm;
    }

    public void setPushdtm(String pushdtm) {
        this.pushdtm = pushdtm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }


}
