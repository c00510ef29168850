/*
 * Holds login data as a wrapper whose Data object carries four strings, logintel, pwd, uniqueid
 * and deviceflag, each with a plain getter and setter and no validation.
 */
package com.calrenor.handlecar.basf_android.entity;

public class Login_Bean {

    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Delegates to Data.toString, so the result includes all four Data fields, or shows data=null
     * when none is set.
     */
    @Override
    public String toString() {
        return "Login_Bean{" +
                "data=" + data +
                '}';
    }

    /**
     * The fields are package-private, so code in the entity package can read them without the
     * getters; each is null until its setter runs.
     */
    public static class Data {

        String logintel;

        String pwd;

        String uniqueid;
        String deviceflag;

        public String getLogintel() {
            return logintel;
        }

        public void setLogintel(String logintel) {
            this.logintel = logintel;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUniqueid() {
            return uniqueid;
        }

        public void setUniqueid(String uniqueid) {
            this.uniqueid = uniqueid;
        }

        public String getDeviceflag() {
            return deviceflag;
        }

        public void setDeviceflag(String deviceflag) {
            this.deviceflag = deviceflag;
        }


        @Override
        public String toString() {
            return "datq{" +
                    "logintel='" + logintel + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", uniqueid='" + uniqueid + '\'' +
                    ", deviceflag='" + deviceflag + '\'' +
                    '}';
        }
    }
}
