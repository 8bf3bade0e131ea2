package io.daltavan.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ind.marketsmith.androidapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 220;
  public static final String VERSION_NAME = "3.5.79";
}
