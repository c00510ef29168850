package com.calrenor.handlecar.basf_android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPutil {
    SharedPreferences sp;

    public SPutil(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isFirst(){
        return sp.getBoolean("first",true);
    }
    public void setFirst(boolean first){
        SharedPreferences.Editor  editor= sp.edit();
        editor.putBoolean("first",first);
        editor.commit();
    }

}
