/*
 * Web-view screen that loads the assign-work page, with the stored token in the query.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;

//Dispatch
public class Fragment_Dispatch extends Fragment_WebView {
    private SharedPreferences sp;

    @Override
    protected void init() {
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    @Override
    protected String getWebUrl() {
        // sp is set only in init; with no stored token the URL ends in token=null.
        String url = "https://h5.example/wfm-h5-cn/page/assignWork?token="+sp.getString("token",null);
        return url;
    }

}
