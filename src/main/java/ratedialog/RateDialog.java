/*
 * Shows a rate-the-app dialog on a back press and remembers a positive answer in a private
 * preferences file, read through a static SharedPreferences field that init fills. Every back path
 * goes through show(), which calls init again. If the app is already rated, show() finishes the
 * activity at once. Otherwise it shows the dialog and leaves finishing to the negative button.
 */
package ratedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating when a screen is left by back. The rating is kept in shared
 * preferences, so isRated() stays true across restarts; once rated, back leaves without asking.
 */
public class RateDialog {

    private static final String KEY_RATED = "isRated";
    private static SharedPreferences prefs;

    /**
     * Must come before isRated(). Each back call runs it too, so screens that never call it work.
     */
    public static void init(Context context) {
        // The application context keeps the static field from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("RateDialog", Context.MODE_PRIVATE);
    }

    public static boolean isRated() {
        // Before any init the field is null, and the app counts as not rated.
        return prefs != null && prefs.getBoolean(KEY_RATED, false);
    }

    public static void onHomeBackPressed(Activity activity) {
        show(activity);
    }

    public static void onEditBackPressed(Activity activity) {
        show(activity);
    }

    /**
     * "Rate Now" opens the store page and records the rating; "No, Thanks" leaves the screen.
     */
    public static void show(final Activity activity) {
        init(activity);
        if (isRated()) {
            activity.finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Enjoying the app? Please take a moment to rate it.");
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes synchronously, and the flag is set before the store is opened,
                // so the answer is recorded even if the user leaves the store page without rating.
                // The activity is not finished here, so the user comes back to the same screen.
                prefs.edit().putBoolean(KEY_RATED, true).commit();
                String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        // Dismissing the dialog without pressing a button neither finishes the activity nor
        // records a rating.
        builder.create().show();
    }
}
