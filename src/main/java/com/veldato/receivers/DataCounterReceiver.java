/*
 * Restarts DataCounterService on every broadcast it gets, unless VeldatoApplication reports it
 * already running. It is the target of the repeating alarm set by DataCounterService. For the
 * package-specific checkwidget action it also asks AppWidgetManager whether any mini or super
 * widgets are placed.
 */
package com.veldato.receivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.veldato.VeldatoApplication;
import com.veldato.listeners.DataCounterService;
import com.veldato.ui.widget.MiniWidgetManager;
import com.veldato.ui.widget.SuperWidgetManager;

public class DataCounterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context != null) {
            // Avoids a new start while a run is still in progress; startService on a running
            // service would only call its onStartCommand again.
            if (!VeldatoApplication.isDataServiceRunning(context)){
                Intent serviceIntent = new Intent(context, DataCounterService.class);
                context.startService(serviceIntent);
            }
        }

        try {
            // The action must be the package name plus ".checkwidget", for example
            // "com.veldato.cctbmxprem.checkwidget" in this build.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(context.getApplicationContext().getPackageName() + ".checkwidget")) {
                // The SuperWidgetManager widgets are queried only when no MiniWidgetManager widget
                // is placed.
                if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MiniWidgetManager.class)).length > 0) {
                } else if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SuperWidgetManager.class)).length > 0) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
