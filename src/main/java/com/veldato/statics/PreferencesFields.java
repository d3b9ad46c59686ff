package com.veldato.statics;

/**
 * Keys of the default SharedPreferences, where the app keeps all of its state.
 */
public class PreferencesFields {
    public static final String KEY_RETRIEVE_SMS_CALLS = "retrieve_sms_calls";
    public static final String KEY_INSTALL_DAY = "install_day";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_MIGRATION_ERROR = "migration_error";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_COIN = "coin";
    /** Mobile bytes counted in this cycle, and the last device total read. */
    public static final String KEY_DATA_COUNTER = "data_counter";
    public static final String KEY_DATA_LAST = "data_last";
    /** Seconds of outgoing calls and sent SMS in this cycle. */
    public static final String KEY_CALLS_COUNTER = "calls_counter";
    public static final String KEY_SMS_COUNTER = "sms_counter";
    /** Day of month a cycle starts, and the millis of the current cycle's start. */
    public static final String KEY_BILLING_DAY = "billing_day";
    public static final String KEY_CYCLE_START = "cycle_start";
}
