/*
 * Decides on each call to rateIfNeeded whether to ask the user to rate the app, keeping counters
 * in a private preferences file named after the package. Nothing happens once the do-not-show or
 * rate-clicked flag is stored; otherwise the prompt appears after launchesUntilPrompt calls under
 * the current version code and daysUntilPrompt days after the first recorded call, and again
 * reminderDays after a reminder was pressed. The dialog runs on the UI thread through
 * RateDialogRunnable, which receives the same preferences editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.Doyodo.Piraten.Piraten;

public class RateReminder
{
    public static String message;
    public static String cancelButtonText;
    public static String rateButtonText;
    public static String title;
    public static String storeUrlPrefix;
    public static int daysUntilPrompt;
    public static int launchesUntilPrompt;
    public static int reminderDays;
    public static int ratingLimit;
    public static String remindButtonText;
    private static boolean dialogShown;
    
    static {
        RateReminder.daysUntilPrompt = 3;
        RateReminder.launchesUntilPrompt = 8;
        RateReminder.ratingLimit = 200;
        RateReminder.reminderDays = 14;
        RateReminder.title = "Rate";
        RateReminder.message = "If you enjoy using this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!";
        RateReminder.rateButtonText = "Rate it now";
        RateReminder.cancelButtonText = "No, thanks!";
        RateReminder.remindButtonText = "Remind me later";
        RateReminder.storeUrlPrefix = "http://play.google.com/store/apps/details?id=";
        RateReminder.dialogShown = false;
    }
    
    public static void rateIfNeeded(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("dontshow", false) || sharedPreferences.getBoolean("rateclicked", false)) {
            return;
        }
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // A negative launch threshold shows the prompt on every call; this path returns before
        // anything is committed.
        if (RateReminder.launchesUntilPrompt < 0) {
            showRatePrompt(context, edit);
            return;
        }
        long launchCount = sharedPreferences.getLong("launch_count", 0L);
        long firstLaunchDate = sharedPreferences.getLong("date_firstlaunch", 0L);
        long reminderPressedDate = sharedPreferences.getLong("date_reminder_pressed", 0L);
        try {
            final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // A new version code restarts the launch count; if the package lookup throws, the
            // stored count simply continues.
            if (sharedPreferences.getInt("versioncode", 0) != versionCode) {
                launchCount = 0L;
            }
            edit.putInt("versioncode", versionCode);
        }
        catch (Exception ex) {}
        edit.putLong("launch_count", ++launchCount);
        if (firstLaunchDate == 0L) {
            firstLaunchDate = System.currentTimeMillis();
            edit.putLong("date_firstlaunch", firstLaunchDate);
        }
        // The day count is multiplied out in int before the long 1000L, so 3 days give 259,200,000
        // ms. Example: on the eighth launch, three days after the first, the prompt shows unless a
        // reminder was pressed less than 14 days ago.
        if (launchCount >= RateReminder.launchesUntilPrompt && System.currentTimeMillis() >= firstLaunchDate + RateReminder.daysUntilPrompt * 24 * 60 * 60 * 1000L) {
            if (reminderPressedDate == 0L) {
                showRatePrompt(context, edit);
            }
            else if (System.currentTimeMillis() >= reminderPressedDate + RateReminder.reminderDays * 24 * 60 * 60 * 1000L) {
                showRatePrompt(context, edit);
            }
        }
        // Saves the count, first-launch date and version code whether or not a prompt was posted.
        edit.commit();
    }
    
    private static void showRatePrompt(final Context context, final SharedPreferences.Editor editor) {
        Piraten.instance.runOnUiThread(new RateDialogRunnable(context, editor));
    }
}
