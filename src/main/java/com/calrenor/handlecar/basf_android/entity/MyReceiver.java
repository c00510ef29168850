/*
 * Subclasses the JPush message receiver without overriding anything, so library defaults apply.
 */
package com.calrenor.handlecar.basf_android.entity;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyReceiver extends JPushMessageReceiver {
}
