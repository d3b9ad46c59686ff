/*
 * Registers two content observers on its first start command, one on the call log and one on the
 * SMS store, each calling RegistersManagement to rebuild its counter, and unregisters both when
 * destroyed; the observers are kept in fields so onDestroy reaches the same instances.
 */
package com.veldato.listeners;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.Telephony;

import com.veldato.resources.Log;
import com.veldato.resources.RegistersManagement;

/**
 * Long-lived service: re-reads the calls and SMS counters whenever the call log or the SMS store
 * changes.
 */
public class ObserversLauncherService extends Service {
    private ContentObserver callsObserver;
    private ContentObserver smsObserver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find the observer set and do nothing, so repeated starts never
        // register twice.
        if (callsObserver == null) {
            final RegistersManagement registersManagement = new RegistersManagement(this);
            // The handler binds to the looper of the thread running onStartCommand, the main
            // thread, so each recount runs there.
            Handler handler = new Handler();
            callsObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    registersManagement.getCalls();
                }
            };
            smsObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    registersManagement.getSms();
                }
            };
            getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, callsObserver);
            // Descendant notifications are on for SMS, so changes under sub-URIs of the SMS store
            // also trigger a recount; the call log is watched at its own URI only.
            getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, smsObserver);
            Log.i("ObserversLauncherService - observers registered");
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callsObserver != null) {
            getContentResolver().unregisterContentObserver(callsObserver);
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
