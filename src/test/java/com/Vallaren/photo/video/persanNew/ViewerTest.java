/*
 * Builds a two-picture story named "trip", saves it, and follows it into ViewAfterSaveActivity.
 * The first test checks that btn_play pauses and resumes both the looping music and the slider's
 * auto-cycle, that this choice survives leaving and returning, and that destroying the viewer
 * releases the player. The second test makes the chosen song throw on load and then expects the
 * preview, the viewer and ViewSlides to keep working. It also expects the viewer to open with no
 * slides once the album folder is deleted.
 */
package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/** The story plays after saving; btn_play pauses and resumes music and slides. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        // The two pictures differ in size, shape and colour, one 1200x900 and one 600x800.
        Phone.picture("one", 1200, 900, 0xffff0000);
        Phone.picture("two", 600, 800, 0xff00ff00);
    }

    @Test
    public void playAfterSavingPausesAndResumesMusicAndSlides() throws Exception {
        MasterActivity master = Phone.newStory("trip", 2);
        Phone.tap(master, R.id.save);
        ViewAfterSaveActivity viewer = Phone.next(master, ViewAfterSaveActivity.class);
        assertEquals(2, Phone.slides(viewer.slider));
        // The music starts on its own when the viewer opens and repeats.
        assertTrue(viewer.player.isPlaying() && viewer.player.isLooping());

        Phone.tap(viewer, R.id.btn_play);
        assertFalse(viewer.player.isPlaying());
        // The slider's private mAutoCycle flag is read by reflection, and false means slides no
        // longer advance by themselves.
        assertFalse((Boolean) ReflectionHelpers.getField(viewer.slider, "mAutoCycle"));
        Phone.tap(viewer, R.id.btn_play);
        assertTrue(viewer.player.isPlaying());
        assertTrue((Boolean) ReflectionHelpers.getField(viewer.slider, "mAutoCycle"));

        // Back from another app, the music plays on unless btn_play paused it; closing releases it.
        Phone.leaveAndReturn(viewer);
        assertTrue(viewer.player.isPlaying());
        Phone.tap(viewer, R.id.btn_play);
        // The music was paused before leaving, so returning must not restart it.
        Phone.leaveAndReturn(viewer);
        // Keeping the object itself lets the END check below follow this player even if the field
        // changes on destroy.
        MediaPlayer music = viewer.player;
        assertFalse(music.isPlaying());
        Phone.tap(viewer, R.id.backBtn);
        Phone.destroy(viewer);
        // A Robolectric player reaches END only after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void anUnreadableSongOrAMissingFolderLeavesEveryPlayerWorking() throws Exception {
        MasterActivity master = Phone.newStory("trip", 2);
        String song = new File(Phone.app().getFilesDir(), "gone.mp3").getPath();
        // Any later setDataSource with this path now throws IOException, so the song can never
        // load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException("unreadable"));
        Phone.pickSong(master, song);

        // The first tap starts a preview that must still show the slider without music, and the
        // second tap ends it.
        Phone.tap(master, R.id.playpreview);
        assertEquals(View.VISIBLE, master.slider.getVisibility());
        Phone.tap(master, R.id.playpreview);
        Phone.tap(master, R.id.save);
        // The intent from save is kept so the viewer can be opened again after the folder is
        // deleted.
        Intent afterSave = shadowOf(master).getNextStartedActivity();
        ViewAfterSaveActivity viewer = Phone.open(ViewAfterSaveActivity.class, afterSave);
        assertEquals(2, Phone.slides(viewer.slider));
        // With no music loaded, btn_play must still stop the auto-cycle.
        Phone.tap(viewer, R.id.btn_play);
        assertFalse((Boolean) ReflectionHelpers.getField(viewer.slider, "mAutoCycle"));

        StartActivity start = Phone.open(StartActivity.class, null);
        Phone.tapItem((android.widget.ListView) start.findViewById(R.id.storyList), 0);
        ViewSlides slides = Phone.next(start, ViewSlides.class);
        assertEquals(2, Phone.slides(slides.slider));

        // The same intent now points to a deleted folder, and the viewer must open with zero
        // slides instead of failing.
        MasterActivity.deleteRecursively(Phone.appDir("Albums/trip"));
        assertEquals(0, Phone.slides(Phone.open(ViewAfterSaveActivity.class, afterSave).slider));
    }
}
