/*
 * Turns each connectivity broadcast into a log line or a toast and labels the network with
 * getConnectionType; nothing is kept between broadcasts.
 */
package com.calrenor.handlecar.basf_android.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.calrenor.handlecar.basf_android.app.Myapp;

/**
 * Reacts to CONNECTIVITY_ACTION: logs a connect for WIFI or mobile, and shows a toast when no
 * network is left.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {

                // The network must be both CONNECTED and available. A connected network that is
                // neither WIFI nor mobile passes this test but logs nothing.
                if ( NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI||networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
                    }

                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    Toast.makeText(Myapp.CONTEXT , "无网络连接", Toast.LENGTH_SHORT).show();
                    Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                }
            }
        }
    }
    // 判断当前是WIFI网还是移动数据网
    private String getConnectionType(int type) {
        // Types other than mobile and WIFI fall through to the empty string, so the log shows only
        // the suffix.
        String connType = "";

        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "4G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }
}
