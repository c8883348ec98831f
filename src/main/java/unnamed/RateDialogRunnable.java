/*
 * Shows a three-button rating dialog built from RateReminder's texts and serves as the listener
 * for every button. Each click records one preference key through the editor it was given, commits
 * it, and closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Shows the rating dialog; each button stores the key that RateReminder reads.
 */
public final class RateDialogRunnable implements Runnable, DialogInterface.OnClickListener
{
    final Context context;
    final SharedPreferences.Editor editor;

    public RateDialogRunnable(final Context context, final SharedPreferences.Editor editor) {
        super();
        this.context = context;
        this.editor = editor;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(this.context)
            .setTitle(RateReminder.title)
            .setMessage(RateReminder.message)
            .setPositiveButton(RateReminder.rateButtonText, this)
            .setNeutralButton(RateReminder.remindButtonText, this)
            .setNegativeButton(RateReminder.cancelButtonText, this)
            .show();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Opens the store page whose address is the prefix followed by this app's package
            // name.
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RateReminder.storeUrlPrefix + this.context.getPackageName())));
            this.editor.putBoolean("rateclicked", true);
        }
        else if (which == DialogInterface.BUTTON_NEUTRAL) {
            this.editor.putLong("date_reminder_pressed", System.currentTimeMillis());
        }
        else {
            this.editor.putBoolean("dontshow", true);
        }
        // commit writes synchronously, so the stored answer is in place before the dialog closes.
        this.editor.commit();
        dialog.dismiss();
    }
}
