/*
 * Exercises the launcher flow on the fake phone: naming a story, picking pictures, the copies made
 * in the story's folder, refused titles, adding pictures later and opening stories from the
 * launcher list. Each test starts from Phone.setUp and three pictures that the fake media store
 * lists in this order: 2400x1800, 900x1600 and 300x200. A story with two pictures therefore gets
 * the first two, and an added picture with row 2 gets the small one.
 */
package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The launcher, the picker, a new story, added pictures, a saved story. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Phone.picture("wide", 2400, 1800, 0xffff0000);
        Phone.picture("tall", 900, 1600, 0xff00ff00);
        Phone.picture("small", 300, 200, 0xff0000ff);
    }

    @Test
    public void titleAndTwoPickedPicturesMakeAStory() {
        MasterActivity master = Phone.newStory("trip", 2);
        String[] files = Phone.appDir("Albums/trip").list();
        // File.list gives no defined order, so the names are sorted before comparing. If the
        // folder was never made, list returns null and the sort fails.
        Arrays.sort(files);
        assertArrayEquals(new String[]{"image1.jpg", "image2.jpg"}, files);
        for (String name : files) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Decoding only the bounds reads the header without the pixels. A longest side of at
            // most 1000 means the 2400x1800 picture was scaled down when it was copied.
            BitmapFactory.decodeFile(Phone.appDir("Albums/trip/" + name).getPath(), bounds);
            assertTrue(bounds.outWidth > 0 && Math.max(bounds.outWidth, bounds.outHeight) <= 1000);
        }
        assertEquals(2, master.imagesList.getAdapter().getCount());
        assertEquals(2, Phone.slides(master.slider));
        // The help dialog shows on the first two launches only.
        Intent again = master.getIntent();
        // Counting launches: newStory opened MasterActivity once and these two reopens make three.
        // Two shown dialogs means the first and second launches showed it and the third did not.
        Phone.open(MasterActivity.class, new Intent(again));
        Phone.open(MasterActivity.class, new Intent(again));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void emptyOrTakenTitleIsRefused() {
        // A row stored straight into the database makes `taken` an existing title before the
        // launcher opens.
        AlbumInfo taken = new AlbumInfo();
        taken.setAlbumName("taken");
        new AlbumDatabase(Phone.app()).saveAlbum(taken);
        StartActivity start = Phone.open(StartActivity.class, null);
        // A single space counts as an empty title.
        for (String title : new String[]{" ", "taken"}) {
            // The reset makes the assertion check the toast this title produced, not the one from
            // the previous title.
            ShadowToast.reset();
            ((EditText) start.findViewById(R.id.titleField)).setText(title);
            Phone.tap(start, R.id.createBtn);
            assertEquals("Give the story a new name", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(start).getNextStartedActivity());
        }
    }

    @Test
    public void pictureTappedTwiceIsUnmarkedAndNothingPickedStartsNoStory() {
        StartActivity start = Phone.open(StartActivity.class, null);
        ((EditText) start.findViewById(R.id.titleField)).setText("trip");
        Phone.tap(start, R.id.createBtn);
        // Row 0 tapped twice ends unmarked, so done returns nothing chosen. pick already consumed
        // the picker's own start, so a null below means no story screen was started.
        Phone.pick(start, 0, 0);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void addedPicturesGoOnNumberingAndJoinTheStory() {
        MasterActivity master = Phone.newStory("trip", 2);
        Phone.tap(master, R.id.addImage);
        // Row 2 is the third picture, not yet in the story, so it is stored as image3, after
        // image1 and image2.
        Phone.pick(master, 2);
        assertTrue(new File(Phone.appDir("Albums/trip"), "image3.jpg").exists());
        assertEquals(3, master.imagesList.getAdapter().getCount());
        assertEquals(3, Phone.slides(master.slider));
    }

    @Test
    public void savedStoryRowOpensViewSlidesAndAnUnknownOnePlaysNothing() {
        MasterActivity master = Phone.newStory("trip", 2);
        // Save writes the row for trip. `unsaved` is a folder with no row, which the launcher
        // still lists, as its second entry.
        Phone.tap(master, R.id.save);
        Phone.appDir("Albums/unsaved").mkdirs();
        StartActivity start = Phone.open(StartActivity.class, null);
        ListView stories = (ListView) start.findViewById(R.id.storyList);
        assertEquals("trip", stories.getItemAtPosition(0));
        Phone.tapItem(stories, 0);
        ViewSlides trip = Phone.next(start, ViewSlides.class);
        assertEquals("trip", trip.albumName);
        assertEquals(2, Phone.slides(trip.slider));
        assertTrue(trip.mediaPlayer.isPlaying());
        Phone.leaveAndReturn(trip);
        assertTrue(trip.mediaPlayer.isPlaying());
        MediaPlayer music = trip.mediaPlayer;
        Phone.tap(trip, R.id.backBtn);
        // Back only finishes the viewer. The player reaches END, meaning released, once destroy
        // runs onDestroy.
        Phone.destroy(trip);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        // The list from the first open is reused; row 1 is the folder that has no saved row.
        Phone.tapItem(stories, 1);
        ViewSlides unsaved = Phone.next(start, ViewSlides.class);
        // With no row, the viewer keeps the tapped position, shows no slides and hides the frame,
        // yet music still starts.
        assertEquals(1, unsaved.position);
        assertEquals(0, Phone.slides(unsaved.slider));
        assertEquals(android.view.View.GONE, unsaved.frameView.getVisibility());
        assertTrue(unsaved.mediaPlayer.isPlaying());
    }
}
