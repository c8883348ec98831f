/*
 * Runnable that calls Piraten.setActive(true) and ignores anything thrown, errors included.
 */
package unnamed;

import com.Doyodo.Piraten.Piraten;

public final class EnableTask implements Runnable
{
    @Override
    public final void run() {
        try {
            Piraten.setActive(true);
        }
        catch (Throwable t) {}
    }
}
