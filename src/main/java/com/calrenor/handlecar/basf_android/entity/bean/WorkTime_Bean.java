/*
 * Holds a reply that adds a nested Data object to the status and msg inherited from Base_Bean. The
 * two working-hour values stay strings, so a caller that needs hours and minutes must split the
 * text itself.
 */
package com.calrenor.handlecar.basf_android.entity.bean;

/**
 * Working hours of the shop: otstarttime and otendtime as "HHmm" text, e.g. "0830".
 */
public class WorkTime_Bean extends Base_Bean {
    /**
     * Null until set, so a caller must check it before reading either time.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String otstarttime;
        private String otendtime;

        public String getOtstarttime() {
            return otstarttime;
        }

        public void setOtstarttime(String otstarttime) {
            this.otstarttime = otstarttime;
        }

        public String getOtendtime() {
            return otendtime;
        }

        public void setOtendtime(String otendtime) {
            this.otendtime = otendtime;
        }
    }
}
