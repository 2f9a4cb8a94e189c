package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 18: the story plays after saving; btn_play pauses and resumes music and slides. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Test
    public void playAfterSavingPausesAndResumesMusicAndSlides() throws Exception {
        Phone.setUp();
        Phone.picture("one", 1200, 900, 0xffff0000);
        Phone.picture("two", 600, 800, 0xff00ff00);
        MasterActivity master = Phone.newStory("trip", 2);
        Phone.tap(master, R.id.save);
        ViewAfterSaveActivity viewer = Phone.next(master, ViewAfterSaveActivity.class);
        assertEquals(2, Phone.slides(viewer.slider));
        assertTrue(viewer.player.isPlaying() && viewer.player.isLooping());

        Phone.tap(viewer, R.id.btn_play);
        assertFalse(viewer.player.isPlaying());
        assertFalse((Boolean) ReflectionHelpers.getField(viewer.slider, "mAutoCycle"));
        Phone.tap(viewer, R.id.btn_play);
        assertTrue(viewer.player.isPlaying());
        assertTrue((Boolean) ReflectionHelpers.getField(viewer.slider, "mAutoCycle"));
    }
}
