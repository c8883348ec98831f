/*
 * Click listener that forwards every click on its view to handleClick(false) on the Piraten
 * instance given at construction.
 */
package unnamed;

import android.view.View;

import com.Doyodo.Piraten.Piraten;

public final class OptionsClickListener implements View.OnClickListener
{
    final Piraten piraten;
    
    public OptionsClickListener(final Piraten piraten) {
        super();
        this.piraten = piraten;
    }
    
    @Override
    public final void onClick(final View view) {
        this.piraten.handleClick(false);
    }
}
