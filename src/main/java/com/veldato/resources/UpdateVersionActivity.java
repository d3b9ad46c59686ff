/*
 * Runs the app's stored-version migration, then opens the main screen. onCreate starts
 * UpdateVersionTask. The task shows a spinner that cannot be cancelled, runs the update steps for
 * the saved version code in the background and saves the current version code. It then closes the
 * spinner and launches MainActivity.
 */
package com.veldato.resources;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.veldato.MainActivity;
import com.veldato.R;
import com.veldato.statics.PreferencesFields;

public class UpdateVersionActivity extends UpdateVersionActivityBase {
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new UpdateVersionTask().execute();
    }

    /**
     * Imports call and SMS records only if the user enabled that option. It always stores the
     * install day from the inherited dateTime.
     */
    private void updateVersion3() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean retrieveSmsCalls = prefs.getBoolean(PreferencesFields.KEY_RETRIEVE_SMS_CALLS, false);

        if (retrieveSmsCalls) {
            RegistersManagement registersManagement = new RegistersManagement(context);
            registersManagement.getCalls();
            registersManagement.getSms();
        }
        // commit writes synchronously, which is acceptable here because this runs inside
        // doInBackground.
        prefs.edit().putLong(PreferencesFields.KEY_INSTALL_DAY, dateTime.getMillis()).commit();
    }

    class UpdateVersionTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created in onPreExecute because that runs on the main thread, before doInBackground
            // starts.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.updating));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // With no stored version the default 27 matches no case, so no step runs and only the
            // current version is saved.
            int version = prefs.getInt(PreferencesFields.KEY_VERSION_CODE, 27);

            // Each older version falls through to the later update steps
            switch (version) {

                // Trace: stored 2 runs updateVersion3, then the migration-error check, then
                // update_30_01_2015. Stored 5 runs the last two. Stored 9 runs only
                // update_30_01_2015.
                case 2:
                    updateVersion3();
                case 3:
                case 4:
                case 5:
                    if (prefs.getBoolean(PreferencesFields.KEY_MIGRATION_ERROR, false)) {
                        setDefaultBlocksAndConfig();
                    }
                case 7:
                case 8:
                case 9:
                    update_30_01_2015(context);
                    break;
            }

            // Saved only after the steps finish. If the process dies before this write, the old
            // code is still stored and the same steps run again on the next start.
            prefs.edit().putInt(PreferencesFields.KEY_VERSION_CODE, getVersion()).commit();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any exception while checking or dismissing is printed, and MainActivity is still
            // launched.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(context, MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead
            // of stacking a new copy on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }


}
