/*
 * Starts the game inside an Android activity. onCreate publishes the activity and screen size
 * through static fields, creates the shared SoundPlayer, shows a blue placeholder with an Options
 * button, and lets RateReminder decide whether to prompt. onPause marks the game inactive before
 * handing a brightness reset to the UI thread, and onResume hands over a brightness task and an
 * enable task. setActive keeps the active flag and SoundPlayer.paused in step, so only music that
 * going inactive paused is resumed.
 */
package com.Doyodo.Piraten;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;

import unnamed.BrightnessMaxTask;
import unnamed.BrightnessResetTask;
import unnamed.Diagnostics;
import unnamed.EnableTask;
import unnamed.OptionsClickListener;
import unnamed.RateReminder;
import unnamed.SoundPlayer;

/**
 * The launcher activity: joins the game's parts to the activity lifecycle.
 */
public class Piraten extends Activity
{
    public static Piraten instance;
    public static SoundPlayer soundPlayer;
    private static boolean active = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CLevel.openStream reaches the assets through this field, so it must be set before any
        // asset is opened.
        Piraten.instance = this;
        Diagnostics.context = this;
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        CLevel.screenWidth = metrics.widthPixels;
        CLevel.screenHeight = metrics.heightPixels;
        // setActive(false) dereferences this field, so calling it before onCreate throws a
        // NullPointerException.
        Piraten.soundPlayer = new SoundPlayer();
        // A plain sea-blue placeholder stands for the game surface.
        final FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(0, 70, 120));
        final Button options = new Button(this);
        options.setText("Options");
        options.setOnClickListener(new OptionsClickListener(this));
        surface.addView(options, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(surface);
        RateReminder.rateIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle callbacks run on the UI thread, so runOnUiThread runs each task at once, in
        // this order.
        runOnUiThread(new BrightnessMaxTask());
        runOnUiThread(new EnableTask());
    }

    @Override
    protected void onPause() {
        // Goes first so music is paused before the activity stops being in the foreground.
        setActive(false);
        runOnUiThread(new BrightnessResetTask());
        super.onPause();
    }

    /**
     * Going inactive pauses playing music and flags it; going active again resumes flagged music.
     */
    public static void setActive(final boolean active) {
        Piraten.active = active;
        // Music that is not playing leaves paused false. Going active again later then resumes
        // nothing.
        if (!active && Piraten.soundPlayer.isMusicPlaying()) {
            SoundPlayer.paused = true;
            SoundPlayer.pauseMusic();
        }
        else if (active && SoundPlayer.paused) {
            SoundPlayer.paused = false;
            SoundPlayer.resumeMusic();
        }
    }

    public static boolean isGamePaused() {
        // active starts false, so the game counts as paused until something sets it true.
        return !Piraten.active;
    }

    public void handleClick(final boolean resume) {
        setActive(resume);
    }
}
