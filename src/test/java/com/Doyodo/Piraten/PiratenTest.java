/*
 * Checks under Robolectric that the Options button pauses the game and its music. It also checks
 * that pausing and resuming the activity sets the window brightness, restarts the game, and
 * resumes the music the click paused.
 */
package com.Doyodo.Piraten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class PiratenTest
{
    @Test
    public void optionsPausesGameAndMusicUntilResumed() {
        // Every data source reports 1000 ms of media, so the shadow MediaPlayer can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ActivityController<Piraten> controller = Robolectric.buildActivity(Piraten.class).setup();
        final Piraten piraten = controller.get();
        SoundPlayer.playMusic("0", 0, true);
        assertTrue(Piraten.soundPlayer.isMusicPlaying());

        final ArrayList<View> found = new ArrayList<>();
        piraten.getWindow().getDecorView().findViewsWithText(found, "Options", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches Options.
        found.get(0).performClick();
        assertTrue(Piraten.isGamePaused());
        assertTrue(SoundPlayer.paused);
        assertFalse(Piraten.soundPlayer.isMusicPlaying());

        controller.pause();
        // -1 is the window's no-override brightness.
        assertEquals(-1.0f, piraten.getWindow().getAttributes().screenBrightness, 0.0f);
        controller.resume();
        assertEquals(100.0f, piraten.getWindow().getAttributes().screenBrightness, 0.0f);
        // Both music and game come back because the click set SoundPlayer.paused before the
        // activity paused.
        assertFalse(Piraten.isGamePaused());
        assertFalse(SoundPlayer.paused);
        assertTrue(Piraten.soundPlayer.isMusicPlaying());
    }
}
