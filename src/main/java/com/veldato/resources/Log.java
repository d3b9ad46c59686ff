/*
 * Wraps android.util.Log with the build flavor as tag. The i, e, d and w methods print only when
 * BuildConfig.DEBUG is true, so with DEBUG false they print nothing. d_seeAlways prints in every
 * build.
 */
package com.veldato.resources;

import com.veldato.BuildConfig;

/**
 * Debug util class
 */
public class Log {

    public static void i(String text) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(BuildConfig.FLAVOR, text);
        }
    }

    public static void e(String text) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(BuildConfig.FLAVOR, text);
        }
    }

    public static void d(String text) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(BuildConfig.FLAVOR, text);
        }
    }

    public static void w(String text) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(BuildConfig.FLAVOR, text);
        }
    }

    /**
     * Skips the DEBUG check, so this message reaches the system log in release builds too.
     */
    public static void d_seeAlways(String text) {
        android.util.Log.d(BuildConfig.FLAVOR, text);
    }

}
