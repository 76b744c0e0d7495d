/*
 * Keeps every counter in the private "apprater" preferences. app_launched updates them on each
 * call and decides whether to prompt, and showRateDialog's buttons write the outcome back. The
 * prompt needs at least five counted launches and three days since the stored first-launch time.
 */
package com.rendario.punjabistatus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Counts launches and days since the first launch in SharedPreferences. Once both thresholds are
 * passed it asks the user to rate the app: Rate opens the store page, Later starts both counts
 * again, No never asks again.
 */
public class AppRater {
    private final static String PREFS_NAME = "apprater";
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Rate and No both set this flag, which stops all counting and prompting.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // The count is raised and written before the check, so the launch that reaches the
        // threshold prompts itself: stored 4 becomes 5 and prompts if the days have also passed.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet. Later overwrites it with the
        // time of that press.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // apply writes in the background; the check below uses the local values, so it does not
        // wait for the write.
        editor.apply();

        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(mContext, prefs);
        }
    }

    private static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before leaving for the store, so returning to the app never
                // prompts again.
                prefs.edit().putBoolean("dontshowagain", true).apply();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + mContext.getPackageName())));
            }
        });
        builder.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both counts start again, so the next ask waits for both thresholds once more.
                prefs.edit().putLong("launch_count", 0)
                        .putLong("date_firstlaunch", System.currentTimeMillis()).apply();
            }
        });
        builder.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
            }
        });
        builder.show();
    }
}
