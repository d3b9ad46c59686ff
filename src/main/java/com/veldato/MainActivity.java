/*
 * On each creation, opens UpdateVersionActivity when the stored version code differs from the
 * build's, starts DataCounterService unless it already runs in the app process, and writes the
 * calls, SMS and data counters from the default preferences into one TextView.
 */
package com.veldato;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.veldato.listeners.DataCounterService;
import com.veldato.resources.UpdateVersionActivity;
import com.veldato.statics.PreferencesFields;

/**
 * Launcher: runs pending migrations, makes sure counting runs and shows this cycle's counters.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as -1, so a first launch with no stored version also opens the
        // update screen; startActivity does not stop onCreate, so the counters below are still
        // shown.
        if (prefs.getInt(PreferencesFields.KEY_VERSION_CODE, -1) != BuildConfig.VERSION_CODE) {
            startActivity(new Intent(this, UpdateVersionActivity.class));
        }
        if (!VeldatoApplication.isDataServiceRunning(this)) {
            startService(new Intent(this, DataCounterService.class));
        }

        ((TextView) findViewById(R.id.counters)).setText(
                getString(R.string.calls) + ": " + prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, 0) + " s\n"
                + getString(R.string.sms) + ": " + prefs.getInt(PreferencesFields.KEY_SMS_COUNTER, 0) + "\n"
                + getString(R.string.data) + ": " + String.format("%.2f", prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, 0) / 1048576.0) + " MB");
    }
}
