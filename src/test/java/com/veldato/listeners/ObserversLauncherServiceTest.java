/*
 * Starts ObserversLauncherService, inserts calls and SMS on both sides of a fixed cycle start, and
 * checks that the observers recount only this cycle's outgoing calls and sent messages.
 */
package com.veldato.listeners;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import com.veldato.statics.PreferencesFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Launcher;

@RunWith(RobolectricTestRunner.class)
public class ObserversLauncherServiceTest {

    @Test
    public void changesRecountThisCyclesOutgoingCallsAndSentSms() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        new Launcher().phone(0);
        prefs.edit().putLong(PreferencesFields.KEY_CYCLE_START, 1000000).commit();
        Robolectric.buildService(ObserversLauncherService.class).create().startCommand(0, 1);

        // Only the first call counts: the incoming one has the wrong type and the 45 s one
        // predates the start of 1000000; likewise only the SMS at 2000000 counts.
        Launcher.call(app, CallLog.Calls.OUTGOING_TYPE, 2000000, 60);
        Launcher.call(app, CallLog.Calls.INCOMING_TYPE, 2000000, 30);
        Launcher.call(app, CallLog.Calls.OUTGOING_TYPE, 500000, 45);
        Launcher.sms(app, 2000000);
        Launcher.sms(app, 500000);
        // The observers post to the main looper, so it must be drained before the counters are
        // read.
        shadowOf(getMainLooper()).idle();

        assertEquals(60, prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, 0));
        assertEquals(1, prefs.getInt(PreferencesFields.KEY_SMS_COUNTER, 0));
    }
}
