/*
 * Holds a single value, the access token, as a bean with a getter and a setter.
 */
package com.calrenor.handlecar.basf_android.entity;

/**
 * The "auth" header's JSON: {"accesstoken": token}.
 */
public class Login_auth {
    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
