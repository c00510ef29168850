/*
 * Holds update information for the app, with more fields than UpdateApkInfo2_Bean: an id, the
 * new-functions text and two separate URL fields. It has plain getter and setter pairs and no
 * other logic.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * shape; adding or removing a field changes that value, and copies serialized before the change
 * then fail to deserialize.
 */
public class UpdateApkInfo_Bean implements Serializable{
    private String app_name;          //app 名字
    private String force_update;     //是否强制更新
    private String id;  //id
    private String version_code;      //版本号
    private String updateurl;         //更新的网址
    private String new_functions;      //更新内容
    private int updateflg;                //是否更新
    /**
     * Separate from updateurl above: each has its own getter and setter, and setting one leaves
     * the other unchanged, so a reader must use the same field the writer filled.
     */
    private String update_url;          //url

    public int getUpdateflg() {
        return updateflg;
    }

    public void setUpdateflg(int updateflg) {
        this.updateflg = updateflg;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_functions(String new_functions) {
        this.new_functions = new_functions;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getId() {
        return id;
    }

    public String getNew_functions() {
        return new_functions;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getVersion_code() {
        return version_code;
    }
}
