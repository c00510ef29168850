/*
 * Holds the notice-poll reply: the status fields come from Base_Bean, and data carries the two
 * integer flags.
 */
package com.calrenor.handlecar.basf_android.entity;

import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;

/**
 * Notice poll reply: newdispatchflag 1 marks new dispatched work, newnotificationflag 3 unread
 * notifications.
 */
public class CheckNotice_Bean extends Base_Bean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The nested data object. Both flags are plain ints, so each stays 0 until it is set and then
     * matches neither flag value.
     */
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
