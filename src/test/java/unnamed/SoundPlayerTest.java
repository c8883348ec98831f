/*
 * Checks SoundPlayer against the packaged sound map and Robolectric's MediaPlayer shadow. Effects
 * load by name into slots. A music pair plays its first track once and then loops the second.
 * Music volume clamps to 0 to 100. A playlist started while the game is inactive releases the old
 * player and leaves the music paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.media.MediaPlayer;

import com.Doyodo.Piraten.Piraten;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest
{
    @Before
    public void launch() {
        // Each source lasts 1000 ms, which sets when the first track of a pair ends.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These static tables and the flag outlast a single test, so they are reset before the
        // launch fills them again.
        Arrays.fill(SoundPlayer.soundIds, -1);
        Arrays.fill(SoundPlayer.soundNames, null);
        SoundPlayer.paused = false;
        Robolectric.buildActivity(Piraten.class).setup();
    }

    @Test
    public void effectsLoadFromTheSoundMap() {
        assertEquals("0", SoundPlayer.soundNames[0]);
        assertEquals("1", SoundPlayer.soundNames[1]);
        assertNotEquals(-1, SoundPlayer.soundIds[0]);
        assertNotEquals(-1, SoundPlayer.soundIds[1]);
        // Slots 0 and 1 hold table entries 3 and 5, and an empty slot answers -1.
        assertEquals(3, Piraten.soundPlayer.getTableEntry(0));
        assertEquals(5, Piraten.soundPlayer.getTableEntry(1));
        assertEquals(-1, Piraten.soundPlayer.getTableEntry(2));
        // Both slot 128 and an unknown name fail to load.
        assertFalse(SoundPlayer.loadSound(128, "0"));
        assertFalse(SoundPlayer.loadSound(5, "missing"));
    }

    @Test
    public void musicPairLoopsItsSecondTrackAndHonoursPauseAndVolume() {
        SoundPlayer.playMusicPair("0", "1", true);
        final MediaPlayer first = SoundPlayer.musicPlayer;
        assertTrue(first.isPlaying());
        assertFalse(first.isLooping());
        // After 1000 ms the first track has ended and a new looping player has taken its place for
        // the second track.
        shadowMainLooper().idleFor(Duration.ofMillis(1000));
        assertNotSame(first, SoundPlayer.musicPlayer);
        assertTrue(SoundPlayer.musicPlayer.isPlaying());
        assertTrue(SoundPlayer.musicPlayer.isLooping());

        // The volume maps 0 to 100 onto player volume 0.0 to 1.0, so 150 clamps to 100, which
        // gives 1.0, and -5 clamps to 0, which gives 0.0.
        SoundPlayer.setMusicVolume(150);
        assertEquals(100, SoundPlayer.getMusicVolume());
        assertEquals(1.0f, shadowOf(SoundPlayer.musicPlayer).getLeftVolume(), 0.0f);
        SoundPlayer.setMusicVolume(-5);
        assertEquals(0, SoundPlayer.getMusicVolume());
        assertEquals(0.0f, shadowOf(SoundPlayer.musicPlayer).getLeftVolume(), 0.0f);
        SoundPlayer.setMusicVolume(100);

        final MediaPlayer second = SoundPlayer.musicPlayer;
        // Going inactive while music plays sets paused, which the new playlist keeps.
        Piraten.setActive(false);
        SoundPlayer.playPlaylist(new String[] { "0" }, new int[] { -1 }, false);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertTrue(SoundPlayer.paused);
        assertFalse(Piraten.soundPlayer.isMusicPlaying());
    }
}
