package unnamed;

import android.content.Context;

public class Diagnostics
{
    // Set by Piraten at start; SoundPlayer keeps its temporary files through it.
    public static Context context;
}
