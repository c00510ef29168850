package com.calrenor.handlecar.basf_android.component.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front (Myapp sets it from onActivityResumed). Only a weak reference is
 * held, so a finished activity is not kept alive.
 */
public class MyActyManager {

    private static MyActyManager sInstance = new MyActyManager();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActyManager() {
    }

    public static MyActyManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
