/*
 * Holds the build's app type in a static field and offers the check MainActivity makes before
 * starting DataCounterService.
 */
package com.veldato;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.veldato.listeners.DataCounterService;

public class VeldatoApplication extends Application {
    public static int apptype = BuildConfig.APPTYPE;
    public static int appcontinent;

    /**
     * True when a DataCounterService runs in the app's default process.
     */
    public static boolean isDataServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Both the class name and the process must match, so an instance running in a
            // separately named process does not count.
            if (DataCounterService.class.getName().equals(service.service.getClassName())
                    && context.getApplicationContext().getPackageName().equals(service.process)) {
                return true;
            }
        }
        return false;
    }
}
