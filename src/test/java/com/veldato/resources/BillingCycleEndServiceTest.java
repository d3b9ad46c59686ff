/*
 * Fixes Joda's clock at chosen instants, runs one BillingCycleEndService start per check, and
 * verifies the stored cycle start and whether the counters were reset.
 */
package com.veldato.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldato.statics.PreferencesFields;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingCycleEndServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void restoreClock() {
        // The fixed clock is global to Joda, so it is restored after each test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private void checkAt(String now) {
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse(now).getMillis());
        BillingCycleEndService service = Robolectric.buildService(BillingCycleEndService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void counters(long calls, int sms, long data) {
        prefs.edit().putLong(PreferencesFields.KEY_CALLS_COUNTER, calls).putInt(PreferencesFields.KEY_SMS_COUNTER, sms)
                .putLong(PreferencesFields.KEY_DATA_COUNTER, data).commit();
    }

    private void assertCycle(String start, long calls, int sms, long data) {
        assertEquals(DateTime.parse(start).getMillis(), prefs.getLong(PreferencesFields.KEY_CYCLE_START, 0));
        assertEquals(calls, prefs.getLong(PreferencesFields.KEY_CALLS_COUNTER, -1));
        assertEquals(sms, prefs.getInt(PreferencesFields.KEY_SMS_COUNTER, -1));
        assertEquals(data, prefs.getLong(PreferencesFields.KEY_DATA_COUNTER, -1));
    }

    /**
     * With no billing day stored the default is 1, and with no stored start the first check only
     * records the start, so the counters survive.
     */
    @Test
    public void firstCheckStoresTheStartAndKeepsTheCounters() {
        counters(60, 2, 1000);
        checkAt("2026-04-15T10:00");
        assertCycle("2026-04-01", 60, 2, 1000);
    }

    @Test
    public void endedCycleResetsTheCountersAndALiveOneKeepsThem() {
        // The stored start is the 10th of the previous month; at the 15th the new start, the 10th
        // of this month, is later, so all counters reset.
        prefs.edit().putInt(PreferencesFields.KEY_BILLING_DAY, 10)
                .putLong(PreferencesFields.KEY_CYCLE_START, DateTime.parse("2026-03-10").getMillis()).commit();
        counters(60, 2, 1000);
        checkAt("2026-04-15T10:00");
        assertCycle("2026-04-10", 0, 0, 0);

        counters(60, 2, 1000);
        // One minute before the next billing day, the loop steps back a month to the current
        // start, which is not later than the stored one, so nothing resets.
        checkAt("2026-05-09T23:59");
        assertCycle("2026-04-10", 60, 2, 1000);
    }

    @Test
    public void billingDayPastTheMonthsEndFallsOnItsLastDay() {
        // Day 31 falls after the 15th, so the loop goes back a month and clamps 31 to that month's
        // 30 days.
        prefs.edit().putInt(PreferencesFields.KEY_BILLING_DAY, 31).commit();
        counters(60, 2, 1000);
        checkAt("2026-05-15T10:00");
        assertCycle("2026-04-30", 60, 2, 1000);
    }
}
