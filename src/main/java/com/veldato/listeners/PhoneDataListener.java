package com.veldato.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.preference.PreferenceManager;

import com.veldato.resources.Log;
import com.veldato.statics.PreferencesFields;

/**
 * Adds the mobile bytes used since the last read to this cycle's data counter.
 */
public class PhoneDataListener {
    private Context context;

    public PhoneDataListener(Context context) {
        this.context = context;
    }

    /**
     * A device total below the last one read means the device restarted its count, so the whole
     * total is new.
     */
    public void updateData() {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return;
        }
        long total = rx + tx;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long last = prefs.getLong(PreferencesFields.KEY_DATA_LAST, 0);
        long added = total < last ? total : total - last;
        Log.i("PhoneDataListener - " + added + " bytes");
        prefs.edit().putLong(PreferencesFields.KEY_DATA_COUNTER, prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, 0) + added)
                .putLong(PreferencesFields.KEY_DATA_LAST, total).commit();
    }
}
