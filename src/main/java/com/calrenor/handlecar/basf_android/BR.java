/*
 * Declares one integer constant, _all, whose value is zero.
 */
package com.calrenor.handlecar.basf_android;

@SuppressWarnings("all")
public class BR {
  public static final int _all = 0;
}
