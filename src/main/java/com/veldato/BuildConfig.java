package com.veldato;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.veldato.cctbmxprem";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "cctbmxprem";
    public final static int VERSION_CODE = 10;
    public final static String VERSION_NAME = "1.4";
    public final static String ADMOB_BANNER_ID = "";
    public final static String ADMOB_INTERSTITIAL_ID = "";
    public final static String DFP_BANNER_ID = "YOUR_DFP_BANNER_ID";
    public final static String DFP_INTERSTITIAL_ID = "YOUR_DFP_INTERSTITIAL_ID";
    public final static String FB_TRACKING = "YOUR_FB_APP_ID";
    public final static String YOC_TAG_BANNER = "YOUR_YOC_BANNER_TAG";
    public final static String YOC_TAG_INTERSTITIAL = "YOUR_YOC_INTERSTITIAL_TAG";
    public final static boolean PREMIUM = true;
    public final static int APPTYPE = 12;
}
