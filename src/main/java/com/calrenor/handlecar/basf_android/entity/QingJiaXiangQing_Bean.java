/*
 * Holds a detail response: a status, a message and one Data record. The record carries the list
 * entry's fields plus auditor, audit date and cancellation reason. This Data is its own class,
 * separate from QingJiaList_Bean.Data, so a field added to one does not appear in the other.
 * Values are only stored and printed.
 */
package com.calrenor.handlecar.basf_android.entity;

public class QingJiaXiangQing_Bean {

    private int status;
    private String msg;

    /**
     * Null until setData is called; toString then prints data=null.
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    @Override
    public String toString() {
        // Only data is printed; status and msg are left out.
        return "QingJiaXiangQing_Bean{" +
                "data=" + data +
                "}";
    }

    /**
     * A static nested class, so it is created without an outer instance. Every field is private
     * and reached only through its getter and setter.
     */
    public static class Data {
        private int faid;//假单id
        private String fadate;//请假日期
        private String fareason;//请假原因
        private String fastatusname;//请假状态名称
        private String minfaddate;//请假开始时间
        private String maxfaddate;//请假结束时间
        /**
         * Stored as an int with no range check; fastatusname holds its text form separately.
         */
        private int fastatus;
        private String auditor;//审核人
        /**
         * Kept as the raw string it was set with; nothing here parses it or checks its format.
         */
        private String faauditdate;//审核时间
        private String facancelreason;//撤销原因
        private String funday;

        public String getFunday() {
            return funday;
        }

        public void setFunday(String funday) {
            this.funday = funday;
        }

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

        public int getFastatus() {
            return fastatus;
        }

        public void setFastatus(int fastatus) {
            this.fastatus = fastatus;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getFaauditdate() {
            return faauditdate;
        }

        public void setFaauditdate(String faauditdate) {
            this.faauditdate = faauditdate;
        }

        public String getFacancelreason() {
            return facancelreason;
        }

        public void setFacancelreason(String facancelreason) {
            this.facancelreason = facancelreason;
        }


        @Override
        public String toString() {
            // The label is the outer class's name, so printing the bean reads
            // QingJiaXiangQing_Bean{data=QingJiaXiangQing_Bean{faid=...}}. funday and fastatus
            // appear without quotes.
            return "QingJiaXiangQing_Bean{" +
                    "faid=" + faid +
                    ", fadate='" + fadate + '\'' +
                    ", fareason='" + fareason + '\'' +
                    ", fastatusname='" + fastatusname + '\'' +
                    ", minfaddate='" + minfaddate + '\'' +
                    ", maxfaddate='" + maxfaddate + '\'' +
                    ", funday=" + funday +
                    ", fastatus=" + fastatus +
                    ", auditor='" + auditor + '\'' + //审核人
                    ", faauditdate='" + faauditdate + '\'' +//审核时间
                    ", facancelreason='" + facancelreason + '\'' +//撤销原因
                    '}';
        }


    }
}
