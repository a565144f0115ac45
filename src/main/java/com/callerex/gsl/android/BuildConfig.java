package com.callerex.gsl.android;

/**
 * 自动生成的类，请勿修改
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.callerex.gsl.android";
  /**
   * @deprecated 使用LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.callerex.gsl.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "5.2.2.9";
  public static final String SDK_VERSION = "5.2.2.9";
  public static final String SDK_TYPE = "12";
}
