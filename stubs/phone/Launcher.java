/*
 * The README's start: plays the phone's part that Robolectric lacks (call log, SMS store, mobile
 * byte counts, starting what the app asks for) and runs the app. Surefire's default pattern skips
 * it; run it with mvn -q test -Dtest=Launcher -Dmobile.bytes=N -Dcalls=SECONDS,SECONDS -Dsms=N.
 */
package phone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** Services that run, by class name: a new start reaches the running instance. */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /** Sets up the phone: call log and SMS store, AsyncTasks run inline, mobile bytes. */
    public Launcher phone(int mobileBytes) {
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ShadowTrafficStats.setMobileRxBytes(mobileBytes);
        ShadowTrafficStats.setMobileTxBytes(0);
        return this;
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        phone(Integer.getInteger("mobile.bytes", 0));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);

        for (String seconds : System.getProperty("calls", "").split(",")) {
            if (!seconds.isEmpty()) {
                call(context, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), Long.parseLong(seconds));
            }
        }
        for (int i = 0; i < Integer.getInteger("sms", 0); i++) {
            sms(context, System.currentTimeMillis());
        }
        shadowOf(getMainLooper()).idle();

        StringBuilder screen = new StringBuilder();
        read(open(launch).findViewById(android.R.id.content), screen);
        System.out.println(screen);
    }

    /** Builds the activity, then, as the system would, each activity and service the app starts. */
    public Activity open(Intent intent) throws Exception {
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        Activity first = build(intent);
        while (true) {
            shadowOf(getMainLooper()).idle();
            for (Iterator<ServiceController<? extends Service>> services = running.values().iterator(); services.hasNext(); ) {
                ServiceController<? extends Service> service = services.next();
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    services.remove();
                }
            }
            Intent next = system.getNextStartedActivity();
            if (next != null) {
                build(next);
            } else if ((next = system.getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                if (!running.containsKey(name)) {
                    running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
                }
                // Each start gets flags 0 and start ID 1, unlike Android, which gives every start
                // a new, increasing start ID.
                running.get(name).withIntent(next).startCommand(0, 1);
            } else {
                return first;
            }
        }
    }

    private static Activity build(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    public static void call(Context context, int type, long date, long seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, "600000000");
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, seconds);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    public static void sms(Context context, long date) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, "600000000");
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.BODY, "sent");
        context.getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, values);
    }

    private static void read(View view, StringBuilder screen) {
        if (view instanceof TextView) {
            screen.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                read(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
