/*
 * Checks MainActivity twice in one test: with empty preferences it must start the update activity
 * and the counting service, and with a matching stored version it must skip the update and format
 * the stored counters.
 */
package com.veldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.veldato.listeners.DataCounterService;
import com.veldato.resources.UpdateVersionActivity;
import com.veldato.statics.PreferencesFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsUpdateAndCountingThenShowsTheCounters() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication system = shadowOf(app);
        // Nothing is stored yet, so the version check fails and no service is reported running.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(UpdateVersionActivity.class.getName(), system.getNextStartedActivity().getComponent().getClassName());
        assertEquals(DataCounterService.class.getName(), system.getNextStartedService().getComponent().getClassName());

        // Version 10 matches the test build, and 1572864 bytes divided by 1048576 gives 1.5,
        // printed as 1.50 MB.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(PreferencesFields.KEY_VERSION_CODE, 10)
                .putLong(PreferencesFields.KEY_CALLS_COUNTER, 185).putInt(PreferencesFields.KEY_SMS_COUNTER, 2)
                .putLong(PreferencesFields.KEY_DATA_COUNTER, 1572864).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null next activity proves no update screen opened on the second launch.
        assertNull(system.getNextStartedActivity());
        assertEquals("Calls: 185 s\nSMS: 2\nData: 1.50 MB", ((TextView) main.findViewById(R.id.counters)).getText().toString());
    }
}
