/*
 * Holds a list response made of a numeric status, a message and a list of Data records. Per the
 * field comments, each record is a leave entry whose dates are kept as raw strings. The class only
 * stores and prints values; nothing here parses, validates or orders them.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.util.List;

public class QingJiaList_Bean {
    private int status;
    private String msg;
    /**
     * Stays null until setDatalist is called, so callers need a null check before iterating.
     */
    private List<Data> datalist;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * A static nested class, so instances are created without an outer QingJiaList_Bean.
     */
    public static class Data {
        private int faid;//假单id
        private String fadate;//请假日期
        private String fareason;//请假原因
        private String fastatusname;//请假状态名称
        /**
         * Start and end are plain strings; nothing here checks that the start comes before the
         * end.
         */
        private String minfaddate;//请假开始时间
        private String maxfaddate;//请假结束时间
        private String funday;
        public String getFunday() {
            return funday;
        }

        public void setFunday(String funday) {
            this.funday = funday;
        }

        public int getFastatus() {
            return fastatus;
        }

        public void setFastatus(int fastatus) {
            this.fastatus = fastatus;
        }

        /**
         * The numeric status is kept beside fastatusname, and nothing ties the number to the text.
         * It is declared after its accessors, which Java allows.
         */
        private int fastatus;

        public int getFaid() {
            return faid;
        }

        public void setFaid(int faid) {
            this.faid = faid;
        }

        public String getFadate() {
            return fadate;
        }

        public void setFadate(String fadate) {
            this.fadate = fadate;
        }

        public String getFareason() {
            return fareason;
        }

        public void setFareason(String fareason) {
            this.fareason = fareason;
        }

        public String getFastatusname() {
            return fastatusname;
        }

        public void setFastatusname(String fastatusname) {
            this.fastatusname = fastatusname;
        }

        public String getMinfaddate() {
            return minfaddate;
        }

        public void setMinfaddate(String minfaddate) {
            this.minfaddate = minfaddate;
        }

        public String getMaxfaddate() {
            return maxfaddate;
        }

        public void setMaxfaddate(String maxfaddate) {
            this.maxfaddate = maxfaddate;
        }


        @Override
        public String toString() {
            // funday and fastatus are printed without quotes, unlike the other string fields.
            return "Data{" +
                    "faid=" + faid +
                    ", fadate='" + fadate + '\'' +
                    ", fareason='" + fareason + '\'' +
                    ", fastatusname='" + fastatusname + '\'' +
                    ", minfaddate='" + minfaddate + '\'' +
                    ", maxfaddate='" + maxfaddate + '\'' +
                    ", funday=" + funday+
                    ", fastatus=" + fastatus+
                    '}';
        }
    }

    public List<Data> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Data> datalist) {
        this.datalist = datalist;
    }


    @Override
    public String toString() {
        // Prints only datalist, with each element going through Data.toString; status and msg are
        // left out.
        return "QingJiaList_Bean{" +
                "datalist=" + datalist +
                "}";
    }
}
