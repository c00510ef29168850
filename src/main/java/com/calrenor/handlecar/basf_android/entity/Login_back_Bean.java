/*
 * Login reply: Base_Bean supplies the status and message, and the nested Data holds the session
 * fields the app needs after login.
 */
package com.calrenor.handlecar.basf_android.entity;

import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;

/**
 * Login reply. data carries the token, the ids the push alias is built from, whether this is the
 * first login ("y") and the staff level (1: technician).
 */
public class Login_back_Bean extends Base_Bean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The token returned by login.
         */
        private String token;
        private String storeuniqueid;
        private int staffid;
        /**
         * Kept as a String, so it is compared with "y" instead of being tested as a boolean.
         */
        private String isfirstlogin;
        /**
         * A plain int that stays 0 until set, so a reply without this field does not read as level
         * 1.
         */
        private int stafftechnician;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getStoreuniqueid() {
            return storeuniqueid;
        }

        public void setStoreuniqueid(String storeuniqueid) {
            this.storeuniqueid = storeuniqueid;
        }

        public int getStaffid() {
            return staffid;
        }

        public void setStaffid(int staffid) {
            this.staffid = staffid;
        }

        public String getIsfirstlogin() {
            return isfirstlogin;
        }

        public void setIsfirstlogin(String isfirstlogin) {
            this.isfirstlogin = isfirstlogin;
        }

        public int getStafftechnician() {
            return stafftechnician;
        }

        public void setStafftechnician(int stafftechnician) {
            this.stafftechnician = stafftechnician;
        }
    }
}
