/*
 * Builds StartActivity through setup(), which runs create, start and resume and makes the activity
 * visible. It then asks Phone to save the screen as "start" and prints the absolute path of
 * target/start.png.
 */
package com.Vallaren.photo.video.persanNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The README's start command: the launcher activity as Android starts it, drawn to a PNG. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        Phone.screenshot(launcher, "start");
        System.out.println("Start screen drawn to " + new File("target/start.png").getAbsolutePath());
    }
}
