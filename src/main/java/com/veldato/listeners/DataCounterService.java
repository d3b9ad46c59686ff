/*
 * Keeps a data counter refreshed by running a short job and then stopping. Each start builds a
 * PhoneDataListener and runs its updateData on a background thread. Back on the main thread it
 * then makes sure a 5-minute repeating alarm to DataCounterReceiver exists, starts
 * ObserversLauncherService if it is not found running, starts BillingCycleEndService, and stops
 * itself. The alarm's receiver starts this service again, so the work repeats every interval.
 */
package com.veldato.listeners;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.veldato.receivers.DataCounterReceiver;
import com.veldato.resources.BillingCycleEndService;
import com.veldato.resources.Log;

import org.joda.time.DateTime;

public class DataCounterService extends Service {
    /**
     * Repeat period of the alarm in milliseconds: 300000 ms is 5 minutes.
     */
    long INTERVAL = 300000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("1 registering data");

        // Built on the main thread, but its updateData call runs only inside doInBackground.
        final PhoneDataListener phoneDataListener = new PhoneDataListener(this);

        Log.i("DataService - onStartCommand");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.i("DataService - Starting work");
                phoneDataListener.updateData();
                Log.i("DataService - Work Ended");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread only after updateData has returned, so the
                // alarm, the service checks and the stop all follow a finished update.
                registerAlarm();
                checkServices();
                checkBillingEndCycle();
                Log.i("DataService - Stopping Service");
                // The service ends here after one pass even though START_STICKY is returned; later
                // runs come from the alarm.
                stopSelf();
            }
        }.execute();

        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is still started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(" 4 stoping data registering");
    }


    private void checkBillingEndCycle() {
        Intent serviceEndCycle = new Intent(this, BillingCycleEndService.class);
        // BillingCycleEndService reads this "type" extra; this service always sends 0.
        serviceEndCycle.putExtra("type", 0);
        startService(serviceEndCycle);
    }

    /**
     * Registers a repeating alarm every 5 minutes, unless it is already registered
     */
    private void registerAlarm() {

        DateTime now = new DateTime();

        // Truncates the start to the top of the current hour, e.g. 14:37:20 becomes 14:00:00. That
        // time has already passed, so AlarmManager delivers the first alarm at once and then every
        // INTERVAL.
        now = now.withTime(now.getHourOfDay(), 0, 0, 0);
        int rc = 2014052323;

        Intent intentAlarm = new Intent(this, DataCounterReceiver.class);

        // FLAG_NO_CREATE returns null instead of creating one when no pending intent with this
        // request code and an equal intent exists. Both calls must use the same rc and intent, or
        // a second alarm would be added on every run.
        boolean isrunning = (PendingIntent.getBroadcast(this, rc, intentAlarm, PendingIntent.FLAG_NO_CREATE) != null);
        if (!isrunning) {
            PendingIntent pi = PendingIntent.getBroadcast(this, rc, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            alarmService.setRepeating(AlarmManager.RTC_WAKEUP, now.getMillis(), INTERVAL, pi);
        }
    }


    private void checkServices() {
        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // A match needs both the ObserversLauncherService class name and a process named
                // after the package, which is the app's default process.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (ObserversLauncherService.class.getName().equals(service.service.getClassName())) {
                        if (this.getApplicationContext().getPackageName().equals(service.process)) {
                            isRunning = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves isRunning false, so the launcher service is started anyway.
            e.printStackTrace();
        }

        if (!isRunning) {
            Intent observerLauncher = new Intent(this, ObserversLauncherService.class);
            startService(observerLauncher);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
