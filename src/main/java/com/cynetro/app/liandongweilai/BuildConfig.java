package com.cynetro.app.liandongweilai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cynetro.app.liandongweilai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 10003;
  public static final String VERSION_NAME = "1.0.3";
  public static final String WX_SECRET = "";
  public static final boolean WXLOGIN = false;
  public static final String WX_APPID = "";
  public static final int COMPANY_ID = 1;
  public static final boolean VISITOR = true;
}
