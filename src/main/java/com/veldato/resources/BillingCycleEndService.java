package com.veldato.resources;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.veldato.statics.PreferencesFields;

import org.joda.time.DateTime;

/**
 * Short-lived service: each start checks whether the billing cycle has ended, resets the counters
 * when it has, and stops itself.
 */
public class BillingCycleEndService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long start = getCycleStart(new DateTime(), prefs.getInt(PreferencesFields.KEY_BILLING_DAY, 1)).getMillis();

        if (!prefs.contains(PreferencesFields.KEY_CYCLE_START)) {
            prefs.edit().putLong(PreferencesFields.KEY_CYCLE_START, start).commit();
        } else if (prefs.getLong(PreferencesFields.KEY_CYCLE_START, 0) < start) {
            Log.i("BillingCycleEndService - cycle ended");
            prefs.edit().putLong(PreferencesFields.KEY_DATA_COUNTER, 0)
                    .putLong(PreferencesFields.KEY_CALLS_COUNTER, 0)
                    .putInt(PreferencesFields.KEY_SMS_COUNTER, 0)
                    .putLong(PreferencesFields.KEY_CYCLE_START, start).commit();
        }

        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * 00:00 of the latest billing day at or before now, the day clamped to the month's length.
     */
    private DateTime getCycleStart(DateTime now, int billingDay) {
        DateTime month = now;
        DateTime start;
        do {
            start = month.withDayOfMonth(Math.min(billingDay, month.dayOfMonth().getMaximumValue())).withTimeAtStartOfDay();
            month = month.minusMonths(1);
        } while (start.isAfter(now));
        return start;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
