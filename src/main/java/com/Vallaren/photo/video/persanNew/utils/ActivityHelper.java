/*
 * Sets the window's keep-screen-on flag as soon as it is made. resume sets it again and release
 * clears it, so callers pair the two with their own lifecycle.
 */
package com.Vallaren.photo.video.persanNew.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while its activity shows, so a playing slideshow or an edit does not go dark.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        resume();
    }

    public void resume() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void release() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
