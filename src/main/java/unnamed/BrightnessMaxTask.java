/*
 * Runnable that sets the main activity window's screen brightness override to 100.0f by reading,
 * changing and reapplying its layout attributes, ignoring any exception.
 */
package unnamed;

import android.view.WindowManager;

import com.Doyodo.Piraten.Piraten;

public final class BrightnessMaxTask implements Runnable
{
    @Override
    public final void run() {
        try {
            final WindowManager.LayoutParams attributes = Piraten.instance.getWindow().getAttributes();
            attributes.screenBrightness = 100.0f;
            Piraten.instance.getWindow().setAttributes(attributes);
        }
        catch (Exception ex) {}
    }
}
