/*
 * Runnable that clears the main activity window's screen brightness override with
 * BRIGHTNESS_OVERRIDE_NONE, so the system brightness applies again; the attributes are read,
 * changed and written back, and exceptions are ignored.
 */
package unnamed;

import android.view.WindowManager;

import com.Doyodo.Piraten.Piraten;

public final class BrightnessResetTask implements Runnable
{
    @Override
    public final void run() {
        try {
            final WindowManager.LayoutParams attributes = Piraten.instance.getWindow().getAttributes();
            attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            Piraten.instance.getWindow().setAttributes(attributes);
        }
        catch (Exception ex) {}
    }
}
