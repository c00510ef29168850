/*
 * Web-view screen that loads the board page, with the stored token in the query.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;

//Board
public class Fragment_Board extends Fragment_WebView {
    private SharedPreferences sp;

    @Override
    protected void init() {
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    @Override
    protected String getWebUrl() {
        // sp is set only in init; with no stored token the URL ends in token=null.
        String url = "https://h5.example/wfm-h5-cn/page/board?token="+sp.getString("token",null);
        return url;
    }

}
