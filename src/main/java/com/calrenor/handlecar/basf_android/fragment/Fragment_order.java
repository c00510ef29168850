/*
 * Web view fragment that loads the order page, with the token saved in the "sp" preferences
 * appended as the token query parameter.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;

public class Fragment_order extends Fragment_WebView {

    private SharedPreferences sp;


    @Override
    protected void init() {
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    @Override
    protected String getWebUrl() {
        return "https://h5.example/wfm-h5-cn/page/orderMng" + "?token=" + sp.getString("token", null);
    }
}
