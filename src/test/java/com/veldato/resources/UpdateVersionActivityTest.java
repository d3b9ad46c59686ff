/*
 * Runs UpdateVersionActivity from several stored versions and checks which migration step applies:
 * rereading calls and SMS, restoring defaults after a failed migration, restarting counting, or
 * none. Every run must also dismiss its progress dialog, store version 10 and return to
 * MainActivity.
 */
package com.veldato.resources;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import com.veldato.MainActivity;
import com.veldato.listeners.DataCounterService;
import com.veldato.statics.PreferencesFields;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import phone.Launcher;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication system = shadowOf(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void phone() {
        new Launcher().phone(0);
    }

    /** Starts the migration as MainActivity does; every case ends on version 10 and MainActivity. */
    private void update(Integer stored) {
        // A null argument leaves the version key absent, as on a first launch.
        if (stored != null) {
            prefs.edit().putInt(PreferencesFields.KEY_VERSION_CODE, stored).commit();
        }
        // Setup runs the lifecycle, and idling the main looper then lets posted migration work and
        // the dialog dismissal finish.
        Robolectric.buildActivity(UpdateVersionActivity.class).setup();
        shadowOf(getMainLooper()).idle();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertEquals(10, prefs.getInt(PreferencesFields.KEY_VERSION_CODE, 0));
        Intent main = system.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }

    /**
     * Billing day 5 is stored with the calls, so the defaults reset can be seen removing
     * configuration too.
     */
    private void counters(long calls) {
        prefs.edit().putLong(PreferencesFields.KEY_CALLS_COUNTER, calls).putInt(PreferencesFields.KEY_BILLING_DAY, 5).commit();
    }

    @Test
    public void fromVersion2RereadsCallsAndSmsAndStoresTheInstallDay() {
        Launcher.call(app, CallLog.Calls.OUTGOING_TYPE, 2000000, 60);
        Launcher.sms(app, 2000000);
        // The reread must find both records dated 2000000: 60 s of outgoing calls and one sent
        // SMS.
        prefs.edit().putBoolean(PreferencesFields.KEY_RETRIEVE_SMS_CALLS, true).commit();
        update(2);
        assertEquals(60, prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, 0));
        assertEquals(1, prefs.getInt(PreferencesFields.KEY_SMS_COUNTER, 0));
        assertTrue(prefs.getLong(PreferencesFields.KEY_INSTALL_DAY, 0) > 0);
    }

    @Test
    public void fromVersion5AFailedMigrationPutsDefaultsBack() {
        counters(60);
        // The error flag makes the step call setDefaultBlocksAndConfig, which removes the
        // counters, the billing day and the flag itself; a second run without the flag keeps the
        // values.
        prefs.edit().putBoolean(PreferencesFields.KEY_MIGRATION_ERROR, true).commit();
        update(5);
        assertFalse(prefs.contains(PreferencesFields.KEY_CALLS_COUNTER) || prefs.contains(PreferencesFields.KEY_BILLING_DAY)
                || prefs.contains(PreferencesFields.KEY_MIGRATION_ERROR));

        counters(60);
        update(5);
        assertEquals(60, prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, 0));
        assertEquals(5, prefs.getInt(PreferencesFields.KEY_BILLING_DAY, 0));
    }

    @Test
    public void fromVersion7CountingRestarts() {
        // From version 7, the step that starts DataCounterService must run.
        update(7);
        assertEquals(DataCounterService.class.getName(), system.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withNoStoredVersionNoStepRuns() {
        counters(60);
        update(null);
        // No step runs without a stored version: no service starts and the calls counter stays at
        // 60.
        assertNull(system.getNextStartedService());
        assertEquals(60, prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, 0));
    }
}
