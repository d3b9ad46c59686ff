/*
 * Drives DataCounterService through repeated passes with faked mobile traffic and checks the data
 * counter, the repeating alarm and the services each pass starts, then checks that
 * DataCounterReceiver starts the service only when the activity manager reports none running.
 */
package com.veldato.listeners;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldato.receivers.DataCounterReceiver;
import com.veldato.resources.BillingCycleEndService;
import com.veldato.statics.PreferencesFields;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Collections;

import phone.Launcher;

@RunWith(RobolectricTestRunner.class)
public class DataCounterServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication system = shadowOf(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs one start command, drains the main looper so posted work finishes, and requires the
     * service to have stopped itself.
     */
    private DataCounterService pass() {
        ServiceController<DataCounterService> service = Robolectric.buildService(DataCounterService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return service.get();
    }

    @Test
    public void passCountsMobileBytesAndSchedulesTheRest() {
        new Launcher().phone(1000);
        // The first pass has no last total stored, so all 1000 bytes are added.
        pass();
        assertEquals(1000, prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm first fires at the start of the current hour and then every 300000 ms, which
        // is five minutes.
        assertEquals(new DateTime().withTime(new DateTime().getHourOfDay(), 0, 0, 0).getMillis(), alarm.getTriggerAtMs());
        assertEquals(300000, alarm.getIntervalMs());
        assertEquals(DataCounterReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The pass starts the observers service before the billing-cycle check, and the check gets
        // a type extra of 0.
        assertEquals(ObserversLauncherService.class.getName(), system.getNextStartedService().getComponent().getClassName());
        Intent cycle = system.getNextStartedService();
        assertEquals(BillingCycleEndService.class.getName(), cycle.getComponent().getClassName());
        assertEquals(0, cycle.getIntExtra("type", -1));

        // Raising the total to 1500 against the stored 1000 adds 500.
        ShadowTrafficStats.setMobileRxBytes(1500);
        pass();
        assertEquals(1500, prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, 0));
        // Scheduling again on a later pass replaces the alarm rather than adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // 200 is below the last total of 1500, so it is read as a restarted device count and added
        // whole: 1500 + 200 = 1700.
        ShadowTrafficStats.setMobileRxBytes(200);
        pass();
        assertEquals(1700, prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, 0));
    }

    @Test
    public void receiverStartsTheServiceUnlessItRuns() {
        new DataCounterReceiver().onReceive(app, new Intent());
        assertEquals(DataCounterService.class.getName(), system.getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DataCounterService.class);
        // The fake entry runs in the package's own process, which matches the running check, so
        // the second receive starts nothing, even with the checkwidget action.
        running.process = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new DataCounterReceiver().onReceive(app, new Intent(app.getPackageName() + ".checkwidget"));
        assertNull(system.getNextStartedService());
    }
}
