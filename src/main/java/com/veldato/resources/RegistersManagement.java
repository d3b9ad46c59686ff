/*
 * Each recount method reads the cycle start from the default preferences, queries the phone's
 * provider for records at or after it, and overwrites one counter with the result, so repeated
 * calls give the same value until the records change.
 */
package com.veldato.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Telephony;

import com.veldato.statics.PreferencesFields;

/**
 * Re-reads this cycle's outgoing calls and sent SMS from the phone into the counters.
 */
public class RegistersManagement {
    private Context context;

    public RegistersManagement(Context context) {
        this.context = context;
    }

    /**
     * Seconds of outgoing calls since the cycle's start into KEY_CALLS_COUNTER.
     */
    public void getCalls() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored start the bound is 0, so every record in the log is counted.
        String start = String.valueOf(prefs.getLong(PreferencesFields.KEY_CYCLE_START, 0));
        long seconds = 0;
        // Only outgoing rows dated at or after the start are kept; with start 1000000, an outgoing
        // 60 s call at 2000000 counts, while an incoming call, or an outgoing one at 500000, does
        // not.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.DURATION},
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.DATE + " >= ?",
                new String[]{String.valueOf(CallLog.Calls.OUTGOING_TYPE), start}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                seconds += cursor.getLong(0);
            }
            cursor.close();
        }
        Log.i("RegistersManagement - calls " + seconds);
        prefs.edit().putLong(PreferencesFields.KEY_CALLS_COUNTER, seconds).commit();
    }

    /**
     * Number of SMS sent since the cycle's start into KEY_SMS_COUNTER.
     */
    public void getSms() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String start = String.valueOf(prefs.getLong(PreferencesFields.KEY_CYCLE_START, 0));
        int sms = 0;
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI,
                new String[]{Telephony.Sms.DATE}, Telephony.Sms.DATE + " >= ?", new String[]{start}, null);
        if (cursor != null) {
            // Each row of the sent box is one message, so the row count is the total.
            sms = cursor.getCount();
            cursor.close();
        }
        Log.i("RegistersManagement - sms " + sms);
        prefs.edit().putInt(PreferencesFields.KEY_SMS_COUNTER, sms).commit();
    }
}
