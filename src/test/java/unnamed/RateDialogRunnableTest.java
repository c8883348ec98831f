/*
 * Tests the rating prompt from end to end. stored() seeds the appirater preferences, launching
 * Piraten runs RateReminder.rateIfNeeded, and the tests read the dialog and the keys its buttons
 * write. The cases show a prompt on the eighth launch four days after the first launch. They show
 * no prompt on the seventh launch or two days after the first launch, and none once dontshow or
 * rateclicked is set. A reminder press blocks the prompt at 13 days but not at 15.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.Doyodo.Piraten.Piraten;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogRunnableTest
{
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Mode 0 opens the file as private to the app.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.Doyodo.Piraten.appirater", 0);

    // Stores the launches so far (with the manifest's version code), the first launch and the
    // reminder press, both in days before now (0: never).
    private void stored(final long launches, final long firstDaysAgo, final long reminderDaysAgo) {
        final long now = System.currentTimeMillis();
        // Clearing first keeps an answer from an earlier call, such as rateclicked, from blocking
        // the next prompt.
        preferences.edit().clear().putInt("versioncode", 1).putLong("launch_count", launches)
            .putLong("date_firstlaunch", firstDaysAgo == 0 ? 0 : now - firstDaysAgo * DAY)
            .putLong("date_reminder_pressed", reminderDaysAgo == 0 ? 0 : now - reminderDaysAgo * DAY).commit();
    }

    private AlertDialog launchAndClick(final int button) {
        // Seven stored launches plus this one make the eighth, four days after the first launch,
        // which must prompt.
        stored(7, 4, 0);
        Robolectric.buildActivity(Piraten.class).setup();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RateReminder.title, shadowOf(dialog).getTitle().toString());
        assertEquals("Rate it now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind me later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks!", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(button).performClick();
        // Lets queued main-thread work finish before the preferences are read.
        shadowMainLooper().idle();
        // The launch has raised the count from 7 to 8.
        assertEquals(8, preferences.getLong("launch_count", 0));
        return dialog;
    }

    @Test
    public void eighthLaunchPromptsAndEachButtonStoresItsKey() {
        // Three launches run in one test, and each starts from stored(), so no earlier answer
        // suppresses the next dialog.
        launchAndClick(AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("rateclicked", false));
        final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The app's package name is com.Doyodo.Piraten.
        assertEquals(RateReminder.storeUrlPrefix + "com.Doyodo.Piraten", store.getDataString());

        launchAndClick(AlertDialog.BUTTON_NEUTRAL);
        // A reminder press stores the click time, so it lies within the last day.
        assertTrue(System.currentTimeMillis() - preferences.getLong("date_reminder_pressed", 0) < DAY);

        final AlertDialog dialog = launchAndClick(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("dontshow", false));
        assertFalse(dialog.isShowing());
    }

    private boolean prompts(final Piraten piraten) {
        // A new dialog is detected by the latest dialog no longer being the same object.
        final Dialog before = ShadowDialog.getLatestDialog();
        RateReminder.rateIfNeeded(piraten);
        return ShadowDialog.getLatestDialog() != before;
    }

    @Test
    public void promptWaitsForItsThresholdsAndStopsOnceAnswered() {
        stored(6, 4, 0);
        final Piraten piraten = Robolectric.buildActivity(Piraten.class).setup().get();
        // The seventh launch, with the first launch four days ago, shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(7, preferences.getLong("launch_count", 0));
        // Two days after the first launch is too early, even with enough launches.
        stored(7, 2, 0);
        assertFalse(prompts(piraten));

        for (final String answered : new String[] { "dontshow", "rateclicked" }) {
            stored(7, 4, 0);
            preferences.edit().putBoolean(answered, true).commit();
            assertFalse(prompts(piraten));
            // Once the prompt has been answered, rateIfNeeded leaves the launch count at 7.
            assertEquals(7, preferences.getLong("launch_count", 0));
        }

        // A reminder pressed 13 days ago still blocks the prompt; one pressed 15 days ago does
        // not.
        stored(7, 30, 13);
        assertFalse(prompts(piraten));
        stored(7, 30, 15);
        assertTrue(prompts(piraten));
    }
}
