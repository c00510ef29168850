// Stand-in for JPushMessageReceiver of the JPush SDK (cn.jpush.android.service), the base of the
// app's entity/MyReceiver. The push service is not rebuilt, so a received broadcast does nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
