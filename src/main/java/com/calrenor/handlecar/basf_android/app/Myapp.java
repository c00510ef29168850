package com.calrenor.handlecar.basf_android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.NetworkConnectChangedReceiver;
import com.calrenor.handlecar.basf_android.util.AppUtil;

/**
 * The application (named in the manifest). It sets CONTEXT, keeps the token handed over at login,
 * tells MyActyManager which activity is in front, stores whether this device is a pad, and
 * registers the connectivity receiver (a manifest receiver no longer gets CONNECTIVITY_ACTION).
 */
public class Myapp extends Application {

    public static Context CONTEXT;

    // 登录返回的token
    private String acess;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The activity in front is the one the dialogs are shown on.
                MyActyManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        AppUtil.setIsPad(this, ScreenUtil.isPad(this));

        registerReceiver(new NetworkConnectChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setacess(String acess) {
        this.acess = acess;
    }
}
