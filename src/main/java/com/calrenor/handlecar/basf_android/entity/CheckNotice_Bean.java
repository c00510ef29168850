package com.calrenor.handlecar.basf_android.entity;

/**
 * Notice poll reply: newdispatchflag 1 marks new dispatched work, newnotificationflag 3 unread
 * notifications.
 */
public class CheckNotice_Bean {
    private int status;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int newdispatchflag;
        private int newnotificationflag;

        public int getNewdispatchflag() {
            return newdispatchflag;
        }

        public void setNewdispatchflag(int newdispatchflag) {
            this.newdispatchflag = newdispatchflag;
        }

        public int getNewnotificationflag() {
            return newnotificationflag;
        }

        public void setNewnotificationflag(int newnotificationflag) {
            this.newnotificationflag = newnotificationflag;
        }
    }
}
