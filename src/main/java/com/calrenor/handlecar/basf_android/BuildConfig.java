package com.calrenor.handlecar.basf_android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrenor.handlecar.basf_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PROD";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.2.2";
  // Fields from the variant
  public static final String serverH5URL = "https://h5.service.example/wfm-h5-cn";
  public static final String serverUpdate = "https://www.service.example:9004/version/checkHandlecar";
  public static final String serverURL = "https://www.service.example/api";
}
