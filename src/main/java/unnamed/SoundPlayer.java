/*
 * Plays short sound effects through one SoundPool and background music through MediaPlayer, with
 * all state in static fields shared by every instance. Construction creates the pool, reads a byte
 * table and an effect count from s.map, and loads effects named "0", "1" and so on into numbered
 * slots. Effect and music bytes come from CLevel.loadBytes, are written to a private temporary
 * file, handed over by file descriptor, then deleted. Music is one track or a playlist whose
 * following track is preloaded into nextMusicPlayer and swapped in by onCompletion. Volumes are
 * percentages clamped to 0–100 and scaled to 0.0–1.0.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.Doyodo.Piraten.CLevel;
import com.Doyodo.Piraten.Piraten;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
    public static SoundPool soundPool;

    public static boolean paused = false;
    public static boolean initialized = false;

    public static byte[] table;
    public static byte tableLength;
    public static byte entryCount;

    public static MediaPlayer musicPlayer;
    public static MediaPlayer nextMusicPlayer;

    /**
     * Slots run 0–127; loadEffect and unloadSound store -1 for a failed or emptied slot, otherwise
     * the pool's sample id.
     */
    public static int[] soundIds = new int[128];
    public static String[] soundNames = new String[128];

    public static int effectsVolume = 100;
    public static boolean loopPlaylist = false;
    public static int musicVolume = 100;

    /**
     * Per track, -1 in playlistLoops means loop that track forever; any other value plays it once.
     */
    private static String[] playlist = null;
    private static int[] playlistLoops = null;
    private static int playlistIndex = 0;

    public SoundPlayer()
    {
        // Up to eight effect streams play at once, on the music stream.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

        try {
            // s.map: table length, table bytes, then the number of sound effects
            InputStream inputStream = CLevel.openStream("/s.map");
            // Each value is read as one byte and cast to a signed byte, so table entries above 127
            // come back negative from getTableEntry.
            SoundPlayer.tableLength = (byte)inputStream.read();
            SoundPlayer.table = new byte[SoundPlayer.tableLength];
            for (int i = 0; i < SoundPlayer.tableLength; ++i) {
                SoundPlayer.table[i] = (byte)inputStream.read();
            }
            SoundPlayer.entryCount = (byte)inputStream.read();
            inputStream.close();
            int i = 0;
            // Effects are named by slot number, so slot 3 loads the resource "3".
            while (i < SoundPlayer.entryCount) {
                soundNames[i] = indexName(i);
                SoundPlayer.soundIds[i] = loadEffect(SoundPlayer.soundNames[i]);
                ++i;
            }
        }
        catch (Exception ex) {
            // On a read or load failure the constructor stops here; effects already loaded stay in
            // their slots.
            return;
        }

        setEffectsVolume(100);
    }

    private static MediaPlayer loadMusic(String name) {
        MediaPlayer mediaPlayer = null;
        FileInputStream fin = null;
        final String dummyName = "dummy_" + name;
        try {
            // Returns null when the data is missing or anything fails; on failure the temporary
            // file is deleted and a partly built player released.
            byte[] sounddata = CLevel.loadBytes(name, false);
            if (sounddata == null) {
                System.err.println("unable to load " + name);
            }
            else {
                // the player needs a file descriptor, so the data goes through a temporary private file
                FileOutputStream fout = Diagnostics.context.openFileOutput(dummyName, Context.MODE_PRIVATE);
                fout.write(sounddata, 0, sounddata.length);
                fout.close();
                fin = Diagnostics.context.openFileInput(dummyName);
                FileDescriptor fd = fin.getFD();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(fd);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous, so the player is ready to start once it returns; the
                // descriptor and temporary file are then closed and deleted.
                mediaPlayer.prepare();
                fin.close();
                Diagnostics.context.deleteFile(dummyName);
                System.err.println("load success " + name);
            }
        }
        catch (Exception e) {
            System.err.println("load ex " + name + " " + e.toString());
            try {
                // fin is still null when the failure came before the file was opened; the
                // resulting exception is ignored.
                fin.close();
            }
            catch (Exception ex) {}
            Diagnostics.context.deleteFile(dummyName);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return mediaPlayer;
    }

    public int getTableEntry(final int index) {
        // Indexes outside the table give -1.
        if (index >= 0 && index < SoundPlayer.table.length) {
            return SoundPlayer.table[index];
        }
        return -1;
    }

    public void release() {
    }

    public int getEffectsVolume() {
        return SoundPlayer.effectsVolume;
    }

    public void ignoreVolume(int n) {
    }

    public void setEffectsVolume(int effectsVolume) {
        // Example: 150 is stored as 100 and -5 as 0.
        SoundPlayer.effectsVolume = effectsVolume;
        if (SoundPlayer.effectsVolume > 100) {
            SoundPlayer.effectsVolume = 100;
        }
        else if (SoundPlayer.effectsVolume < 0) {
            SoundPlayer.effectsVolume = 0;
        }
    }

    public static void setMusicVolume(int musicVolume) {
        SoundPlayer.musicVolume = musicVolume;
        if (SoundPlayer.musicVolume > 100) {
            SoundPlayer.musicVolume = 100;
        }
        else if (SoundPlayer.musicVolume < 0) {
            SoundPlayer.musicVolume = 0;
        }
        // With no current player the call throws and is ignored; the stored volume is applied when
        // the next track starts.
        try {
            final float volume = SoundPlayer.musicVolume / 100.0f;
            SoundPlayer.musicPlayer.setVolume(volume, volume);
        }
        catch (Exception ex) {}
    }

    public static int getMusicVolume() {
        return SoundPlayer.musicVolume;
    }

    private String indexName(final int n) {
        return Integer.toString(n);
    }

    private static int loadEffect(String name) {
        int soundId = -1;
        try {
            byte[] sounddata = CLevel.loadBytes(name, false);
            if (sounddata == null) {
                System.err.println("unable to load " + name);
            }
            else {
                final String dummyName = "dummy_" + name;
                FileOutputStream fout = Diagnostics.context.openFileOutput(dummyName, Context.MODE_PRIVATE);
                fout.write(sounddata, 0, sounddata.length);
                fout.close();
                FileInputStream fin = Diagnostics.context.openFileInput(dummyName);
                FileDescriptor fd = fin.getFD();
                // Offset 0 and the full data length cover the whole file, with priority 0; the
                // returned id, or -1 on any failure, is what playSound later passes to the pool.
                soundId = soundPool.load(fd, 0, sounddata.length, 0);
                fin.close();
                Diagnostics.context.deleteFile(dummyName);
                System.err.println("load success " + name);
            }
        }
        catch (Exception e) {
            System.err.println("load ex " + name + " " + e.toString());
        }
        return soundId;
    }

    public static boolean loadSound(final int slot, final String name) {
        // Only slots 0–127 are accepted; the old sample is unloaded first, and the result is true
        // only when the new load gave an id.
        boolean loaded = false;
        if (slot >= 0 && slot < 128) {
            unloadSound(slot);
            SoundPlayer.soundNames[slot] = name;
            SoundPlayer.soundIds[slot] = loadEffect(name);
            if (SoundPlayer.soundIds[slot] != -1) {
                loaded = true;
            }
        }
        return loaded;
    }

    public void playSound(final int slot, final boolean loop) {
        if (slot >= 0 && slot < 128 && SoundPlayer.soundIds[slot] != -1) {
            try {
                final float volume = SoundPlayer.effectsVolume / 100.0f;
                // Priority 1 and rate 1.0; a loop count of -1 repeats until the stream is stopped,
                // 0 plays once.
                SoundPlayer.soundPool.play(SoundPlayer.soundIds[slot], volume, volume, 1, loop ? -1 : 0, 1.0f);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void playMusic(final String name, final int n, final boolean looping) {
        // Stopping first clears any playlist, and this track gets no completion listener, so
        // nothing follows it; if loadMusic returned null, setLooping throws and only a message is
        // printed.
        stopMusic(0);
        try {
            SoundPlayer.musicPlayer = loadMusic(name);
            SoundPlayer.musicPlayer.setLooping(looping);
            setMusicVolume(SoundPlayer.musicVolume);
            SoundPlayer.musicPlayer.start();
        }
        catch (Exception e) {
            System.err.println("bg play exception " + e.toString());
        }
    }

    public static void playMusicPair(final String first, final String second, final boolean loopSecond) {
        stopMusic(0);
        // The first track plays once; the second loops forever when loopSecond is true. The pair
        // itself does not repeat.
        playPlaylist(new String[] { first, second }, new int[] { 1, loopSecond ? -1 : 1 }, false);
    }

    public static void playPlaylist(final String[] playlist, final int[] playlistLoops, final boolean loopPlaylist) {
        stopMusic(0);
        SoundPlayer.playlist = playlist;
        SoundPlayer.playlistLoops = playlistLoops;
        SoundPlayer.loopPlaylist = loopPlaylist;
        SoundPlayer.playlistIndex = 0;
        try {
            SoundPlayer.musicPlayer = loadMusic(SoundPlayer.playlist[SoundPlayer.playlistIndex]);
            // Only -1 turns looping on; such a track never completes, so the playlist does not
            // advance past it.
            SoundPlayer.musicPlayer.setLooping(SoundPlayer.playlistLoops[SoundPlayer.playlistIndex] == -1);
            SoundPlayer.musicPlayer.setOnCompletionListener(Piraten.soundPlayer);
            // The following track is prepared now, so the switch on completion needs no load.
            final int nextTrackIndex = nextTrackIndex();
            if (nextTrackIndex != -1) {
                SoundPlayer.nextMusicPlayer = loadMusic(SoundPlayer.playlist[nextTrackIndex]);
                SoundPlayer.nextMusicPlayer.setLooping(SoundPlayer.playlistLoops[nextTrackIndex] == -1);
                SoundPlayer.nextMusicPlayer.setOnCompletionListener(Piraten.soundPlayer);
            }
            setMusicVolume(SoundPlayer.musicVolume);
            SoundPlayer.musicPlayer.start();
            // When the game is paused, the track is started and at once paused, and the paused
            // flag is set.
            if (Piraten.isGamePaused()) {
                SoundPlayer.paused = true;
                pauseMusic();
            }
        }
        catch (Exception e) {
            System.err.println("bg play exception " + e.toString());
        }
    }

    /**
     * Clearing nextMusicPlayer means a later completion does not advance. The current player is
     * stopped and released.
     */
    public static void stopMusic(final int n) {
        // Clearing the playlist makes nextTrackIndex return -1; with no current player the stop
        // call throws after the preloaded player is released, and that is ignored.
        SoundPlayer.playlist = null;
        SoundPlayer.playlistLoops = null;
        SoundPlayer.playlistIndex = 0;
        try {
            if (SoundPlayer.nextMusicPlayer != null) {
                SoundPlayer.nextMusicPlayer.stop();
                SoundPlayer.nextMusicPlayer.release();
                SoundPlayer.nextMusicPlayer = null;
            }
            SoundPlayer.musicPlayer.stop();
            SoundPlayer.musicPlayer.release();
            SoundPlayer.musicPlayer = null;
        }
        catch (Exception ex) {}
    }

    public static void pauseMusic() {
        try {
            // Without a current player the call throws and is ignored; pausing here leaves the
            // paused flag unchanged.
            SoundPlayer.musicPlayer.pause();
        }
        catch (Exception ex) {}
    }

    public static void resumeMusic() {
        try {
            SoundPlayer.musicPlayer.start();
        }
        catch (Exception ex) {}
    }

    public static void unloadSound(final int slot) {
        try {
            // A slot outside 0–127 throws inside the try and is only printed.
            if (SoundPlayer.soundIds[slot] != -1) {
                SoundPlayer.soundPool.unload(SoundPlayer.soundIds[slot]);
                SoundPlayer.soundIds[slot] = -1;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasSound(final int n) {
        return false;
    }

    public boolean isMusicPlaying() {
        try {
            if (SoundPlayer.musicPlayer != null) {
                return SoundPlayer.musicPlayer.isPlaying();
            }
        }
        catch (Exception ex) {}
        return false;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Only the current player's completion advances, and only when a following track was
        // preloaded; otherwise playback simply ends.
        if (mediaPlayer == SoundPlayer.musicPlayer && SoundPlayer.nextMusicPlayer != null) {
            try {
                SoundPlayer.musicPlayer.stop();
                SoundPlayer.musicPlayer.release();
            }
            catch (Exception ex) {}
            try {
                // The preloaded player becomes current and starts at the stored volume, and the
                // index advances before the following track is computed. Example: two tracks with
                // loopPlaylist true; when track 0 ends, track 1 plays and track 0 is loaded again
                // as next.
                SoundPlayer.musicPlayer = SoundPlayer.nextMusicPlayer;
                SoundPlayer.nextMusicPlayer = null;
                setMusicVolume(SoundPlayer.musicVolume);
                SoundPlayer.musicPlayer.start();
                SoundPlayer.playlistIndex = nextTrackIndex();
                final int nextTrackIndex = nextTrackIndex();
                if (nextTrackIndex != -1) {
                    // If loading fails, setLooping throws and nextMusicPlayer stays null, so
                    // playback stops after the current track.
                    SoundPlayer.nextMusicPlayer = loadMusic(SoundPlayer.playlist[nextTrackIndex]);
                    SoundPlayer.nextMusicPlayer.setLooping(SoundPlayer.playlistLoops[nextTrackIndex] == -1);
                    SoundPlayer.nextMusicPlayer.setOnCompletionListener(Piraten.soundPlayer);
                }
            }
            catch (Exception e) {
                System.err.println("bg play exception " + e.toString());
            }
        }
    }

    private static int nextTrackIndex() {
        // -1 means no following track: no playlist, or the end reached without loopPlaylist.
        // Example: three tracks at index 2 give 0 when looping and -1 otherwise.
        int nextIndex = -1;
        if (SoundPlayer.playlist != null) {
            final int followingIndex = SoundPlayer.playlistIndex + 1;
            if (followingIndex >= SoundPlayer.playlist.length) {
                if (SoundPlayer.loopPlaylist) {
                    nextIndex = 0;
                }
            }
            else {
                nextIndex = followingIndex;
            }
        }
        return nextIndex;
    }
}
