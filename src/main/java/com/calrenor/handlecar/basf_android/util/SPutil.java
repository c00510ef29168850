/*
 * Wraps the app's default SharedPreferences to hold one boolean under Constant.FIRST. It reads as
 * true until setFirst stores a value, and setFirst writes synchronously through commit.
 */
package com.calrenor.handlecar.basf_android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrenor.handlecar.basf_android.config.Constant;

public class SPutil {
    SharedPreferences sp;

    public SPutil(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isFirst(){
        return sp.getBoolean(Constant.FIRST,true);
    }
    public void setFirst(boolean first){
        SharedPreferences.Editor  editor= sp.edit();
        editor.putBoolean(Constant.FIRST,first);
        editor.commit();
    }

}
