/*
 * Drives the story editor after newStory has made `trip` from two pictures: choosing a transition,
 * a frame and music, previewing, saving, leaving with or without saving, and the row menu of each
 * picture. Private fields of the activities and the slider are read by reflection to see what the
 * screens hold, and saved rows are read back from AlbumDatabase. Several tests then replay the
 * saved story through the launcher to check that what was chosen is what plays.
 */
package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.Vallaren.photo.video.persanNew.utils.AssetStyles;
import com.Vallaren.photo.video.persanNew.utils.CommonAssets;
import com.daimajia.slider.library.Transformers.CubeInTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;

/** MasterActivity's transition, music, frame, preview, save, leave and grid rows. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    MasterActivity master;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Phone.picture("one", 1200, 900, 0xffff0000);
        Phone.picture("two", 600, 800, 0xff00ff00);
        master = Phone.newStory("trip", 2);
        // The first launch shows the help dialog, and it is dismissed so each test begins with no
        // dialog open.
        ShadowDialog.getLatestDialog().dismiss();
    }

    static Object transformer(Object slider) {
        // The page transformer is a private field of the slider's pager, so it takes two field
        // lookups.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(slider, "mViewPager"), "mPageTransformer");
    }

    MediaPlayer player() {
        // The field is read fresh on each call, so a test sees the player the activity holds at
        // that moment, not one kept from earlier.
        return ReflectionHelpers.getField(master, "mediaPlayer");
    }

    AlbumInfo saved() {
        // Each call opens a new database handle and returns the row as stored after the last save,
        // or null when there is none.
        return new AlbumDatabase(master).getAlbumByName("trip");
    }

    ViewSlides playSaved() {
        // The saved story is the launcher's first row, because `trip` is the only saved one.
        StartActivity start = Phone.open(StartActivity.class, null);
        Phone.tapItem((android.widget.ListView) start.findViewById(R.id.storyList), 0);
        return Phone.next(start, ViewSlides.class);
    }

    @Test
    public void transitionAndFramePickedAreSavedAndPlayedBack() {
        Phone.tap(master, R.id.animation);
        Phone.tapRow((RecyclerView) master.findViewById(R.id.animation_list), 3);
        assertEquals(CubeInTransformer.class, transformer(master.slider).getClass());
        Phone.tap(master, R.id.frameButton);
        Phone.tapRow((RecyclerView) master.findViewById(R.id.frame_list), 4);
        Phone.tap(master, R.id.save);
        AlbumInfo row = saved();
        // The saved row keeps the list indexes, 3 and 4, not a class or resource id, and the frame
        // flag is 1.
        assertEquals(3, row.getTranslatorName());
        assertEquals(4, row.getFrameResourceId());
        assertEquals(1, row.getIsFrameAnim());

        ViewSlides viewer = playSaved();
        assertEquals(CubeInTransformer.class, transformer(viewer.slider).getClass());
        assertEquals(View.VISIBLE, viewer.frameView.getVisibility());
        // The viewer maps stored index 4 back through AssetStyles.frames to the drawable resource
        // it shows.
        assertEquals(AssetStyles.frames[4], shadowOf(viewer.frameView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void musicFromTheListOrTheGalleryPlaysInThePreviewAndIsSaved() {
        Phone.tap(master, R.id.audio);
        // Row 2 of the music list sets the static selectedAudioIndex and closes the panel.
        Phone.tapRow((RecyclerView) master.findViewById(R.id.transformers), 2);
        assertEquals(2, MasterActivity.selectedAudioIndex);
        assertEquals(View.GONE, master.findViewById(R.id.audioLyt).getVisibility());

        // The song file is never written, because the media info provider set up in Phone.setUp
        // answers for any data source.
        String song = new File(Phone.app().getFilesDir(), "song.mp3").getPath();
        // pickSong returns the picker's request, whose data must be the external audio collection.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Phone.pickSong(master, song).getData());
        Phone.tap(master, R.id.playpreview);
        assertEquals(DataSource.toDataSource(song), shadowOf(player()).getDataSource());
        Phone.tap(master, R.id.save);
        // A browsed song is stored by its path, with the browsed flag set to 1.
        assertEquals(song, saved().getAudioPath());
        assertEquals(1, saved().getIsBrowsedAudio());
    }

    @Test
    public void previewPlaysSliderMusicAndFrameAndASecondTapStops() {
        Phone.tap(master, R.id.frameButton);
        Phone.tapRow((RecyclerView) master.findViewById(R.id.frame_list), 0);
        Phone.tap(master, R.id.playpreview);
        assertEquals(View.VISIBLE, master.slider.getVisibility());
        assertEquals(View.GONE, master.imagesList.getVisibility());
        assertEquals(View.VISIBLE, master.frameImage.getVisibility());
        assertTrue(player().isPlaying() && player().isLooping());
        // A tap on a slide names its file, and the music panel still opens with its list.
        assertEquals(new HashSet<>(master.savedPaths), Phone.slideTaps(master.slider));
        Phone.tap(master, R.id.audio);
        assertEquals(View.VISIBLE, master.findViewById(R.id.audioLyt).getVisibility());
        assertEquals(View.VISIBLE, master.findViewById(R.id.transformers).getVisibility());

        // The same player survives leaving and coming back, still playing. A second preview tap
        // then releases it to END and hides the slider and frame.
        MediaPlayer playing = player();
        Phone.leaveAndReturn(master);
        assertTrue(playing.isPlaying());
        Phone.tap(master, R.id.playpreview);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(View.GONE, master.slider.getVisibility());
        assertEquals(View.GONE, master.frameImage.getVisibility());
    }

    @Test
    public void saveStoresTheRowAndOpensThePlayer() {
        Phone.tap(master, R.id.playpreview);
        MediaPlayer preview = player();
        Phone.tap(master, R.id.save);
        // No music was chosen here, so the saved path is the built-in track at the current
        // selectedAudioIndex. The test reads that static field instead of assuming an index.
        assertEquals(CommonAssets.audioFiles[MasterActivity.selectedAudioIndex], saved().getAudioPath());
        Intent next = shadowOf(master).getNextStartedActivity();
        assertEquals(ViewAfterSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trip", next.getStringExtra("albumName"));
        // Save finishes the editor, but the preview player reaches END only after destroy runs.
        assertTrue(master.isFinishing());
        Phone.destroy(master);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
    }

    @Test
    public void leavingUnsavedAsksThenYesSavesAndNoDeletesTheFolder() {
        // Back on an unsaved story asks first, and yes saves the row and finishes.
        master.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesBtn).performClick();
        assertEquals("trip", saved().getAlbumName());
        assertTrue(master.isFinishing());

        // This second story, walk, has one picture. Choosing no removes its folder, stores no
        // database row and still finishes.
        MasterActivity other = Phone.newStory("walk", 1);
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.noBtn).performClick();
        assertFalse(Phone.appDir("Albums/walk").exists());
        assertNull(new AlbumDatabase(other).getAlbumByName("walk"));
        assertTrue(other.isFinishing());
    }

    void rowMenu(int row, int item) {
        // btn_close in a grid row opens that row's popup menu.
        master.imagesList.getChildAt(row).findViewById(R.id.btn_close).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item's listener is called directly, as a tap on the shown menu item would call it,
        // and idle then runs whatever that posts.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Phone.idle();
    }

    @Test
    public void rowMenuDeletesAPictureButNotTheLastAndOpensTheEditor() {
        rowMenu(0, R.id.delete_option);
        // After the first delete only image2 is left, both in the grid and in the slider.
        assertFalse(Phone.appDir("Albums/trip/image1.jpg").exists());
        assertEquals(1, master.imagesList.getAdapter().getCount());
        assertEquals(1, Phone.slides(master.slider));
        Phone.tap(master, R.id.playpreview);
        assertEquals(new HashSet<>(master.savedPaths), Phone.slideTaps(master.slider));
        // A delete on the last picture is refused, keeping its file and the one saved path.
        rowMenu(0, R.id.delete_option);
        assertTrue(Phone.appDir("Albums/trip/image2.jpg").exists());
        assertEquals(1, master.savedPaths.size());

        rowMenu(0, R.id.edit_option);
        Intent edit = shadowOf(master).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the row index through the Position extra; -1 would mean the extra is
        // missing.
        assertEquals(0, edit.getIntExtra("Position", -1));
        Phone.tap(master, R.id.save);
        // Replaying after the save shows one slide, so the deleted picture left the saved story
        // too.
        assertEquals(1, Phone.slides(playSaved().slider));
    }
}
