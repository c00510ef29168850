/*
 * Carries app update details: a name, an update URL, a version code, a forced-update marker and an
 * integer flag, each with a getter and setter. It implements Serializable so it can be passed
 * where Java serialization is used.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.io.Serializable;

public class UpdateApkInfo2_Bean implements Serializable {
    /**
     * app_name ://app名称
     * force_update : 00//更新标志 (00不强制更新,01强制更新)
     * update_url : //apk更新地址
     * version_code ://版本号
     * updateflg
     */

    private String app_name;
    /**
     * Kept as a String so a value such as "00" keeps its leading zero; parsed as an int, "00" and
     * "0" would both read as 0.
     */
    private String force_update;
    private String update_url;
    /**
     * A String, so comparing versions with compareTo is lexicographic: "10" sorts before "9".
     */
    private String version_code;
    private int updateflg;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public int getUpdateflg() {
        return updateflg;
    }

    public void setUpdateflg(int updateflg) {
        this.updateflg = updateflg;
    }
}
