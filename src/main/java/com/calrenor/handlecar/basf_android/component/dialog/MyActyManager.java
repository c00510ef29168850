package com.calrenor.handlecar.basf_android.component.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front (Myapp sets it from onActivityResumed). Only a weak reference is
 * held, so a finished activity is not kept alive.
 */
public class MyActyManager {

    private static MyActyManager sInstance = new MyActyManager();

    private WeakReference<Activity> currentActivityWeakRef;

    private MyActyManager() {
    }

    public static MyActyManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (currentActivityWeakRef != null) {
            currentActivity = currentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
