package com.veldato.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.veldato.BuildConfig;
import com.veldato.listeners.DataCounterService;
import com.veldato.statics.PreferencesFields;

import org.joda.time.DateTime;

/**
 * Migration steps that UpdateVersionActivity runs for the stored version.
 */
public class UpdateVersionActivityBase extends Activity {
    protected Context context;
    protected DateTime dateTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dateTime = new DateTime();
    }

    protected int getVersion() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * After a failed migration, puts the counters and the cycle configuration back to their
     * defaults.
     */
    protected void setDefaultBlocksAndConfig() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PreferencesFields.KEY_CALLS_COUNTER)
                .remove(PreferencesFields.KEY_SMS_COUNTER)
                .remove(PreferencesFields.KEY_DATA_COUNTER)
                .remove(PreferencesFields.KEY_BILLING_DAY)
                .remove(PreferencesFields.KEY_CYCLE_START)
                .remove(PreferencesFields.KEY_MIGRATION_ERROR).commit();
    }

    /**
     * Starts DataCounterService, so counting and its alarm resume under this version.
     */
    protected void update_30_01_2015(Context context) {
        Log.i("UpdateVersionActivity - update_30_01_2015");
        context.startService(new Intent(context, DataCounterService.class));
    }
}
