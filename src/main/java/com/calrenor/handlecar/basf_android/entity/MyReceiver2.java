/*
 * Dispatches JPush broadcasts by action string. Only the notification-opened action does anything:
 * it gets the opid from the push's JSON extra through getOpidOrExtras and opens the detail
 * activity for it. printBundle walks the same keys to build a readable dump. All of onReceive sits
 * inside one catch-all, so any failure ends the broadcast quietly.
 */
package com.calrenor.handlecar.basf_android.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Log.i("info_out","MyReceiver2");
            // getExtras returns null when the intent has no extras; the first bundle call below
            // then throws, and the catch ends the method.
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                bundle.getString("cn.jpush.android.REGISTRATION_ID");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.i("info_out","ShiGongXiangQingActivity");
                // A receiver's context is not an Activity, so NEW_TASK is needed to start one from
                // it. CLEAR_TOP drops any activities stacked above an existing instance of this
                // screen.
                Intent detailIntent= new Intent(context, ShiGongXiangQingActivity.class);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // parseInt needs the opid as decimal digits, so "57" gives 57. If getOpidOrExtras
                // falls back to its key listing, parseInt throws and no activity starts.
                detailIntent.putExtra("opid", Integer.parseInt(getOpidOrExtras(bundle)));
                detailIntent.putExtra("shigong_type",1);

                detailIntent.putExtra("fromnotificationflag",1);//从通知栏点击进入的

                detailIntent.putExtra("push",1);//区分是否是从点击通知进入

                context.startActivity(detailIntent);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);

            }
        }catch (Exception e){}
    }


    private void processCustomMessage(Context context, Bundle bundle) {
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per bundle key and reads each value with the getter for its expected
        // type. The EXTRA entry becomes one line per JSON field, so {"opid":"57"} gives
        // key:cn.jpush.android.EXTRA, value: [opid - 57].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {

                    continue;
                }

                // A malformed EXTRA throws in the JSONObject constructor, so that key adds nothing
                // and the loop moves on to the next key.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }

                } catch (JSONException e) {

                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    // 从推送附加数据中取出 opid，取不到时返回拼接的 extra 信息
    private static String getOpidOrExtras(Bundle bundle) {
        // Returns the first opid found in a non-empty, parseable EXTRA as soon as that key is
        // reached, whatever order keySet yields. The text built from the other keys is returned
        // only when no such opid exists.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {

                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

                    // org.json's getString coerces a number to text, so an opid of 57 and of "57"
                    // both return "57". A missing opid throws; the catch swallows it and the loop
                    // continues.
                    return json.getString("opid");


                } catch (JSONException e) {

                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
