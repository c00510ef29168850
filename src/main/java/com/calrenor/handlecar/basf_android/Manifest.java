/*
 * Exposes two permission name strings as constants, nested in the permission class.
 */
package com.calrenor.handlecar.basf_android;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String JPUSH_MESSAGE = "com.calrenor.handlecar.basf_android.permission.JPUSH_MESSAGE";
  }
}
