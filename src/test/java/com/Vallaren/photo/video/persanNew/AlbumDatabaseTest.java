/*
 * Checks AlbumDatabase on one table_album row end to end under Robolectric. Saved fields come back
 * by name, the generated id finds the same row, and the exists checks agree. A missing name gives
 * null and false, and after deleting neither lookup finds the row. A cursor factory hooked into
 * the helper's open parameters records every cursor the database creates, so the test can also
 * require that all of them end closed.
 */
package com.Vallaren.photo.video.persanNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** table_album rows saved, found by id and name, tested and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDatabaseTest {

    @Test
    public void rowsAreSavedFoundTestedAndDeleted() {
        AlbumDatabase db = new AlbumDatabase(Phone.app());
        List<Cursor> cursors = new ArrayList<>();
        ((SQLiteDatabase.OpenParams.Builder) ReflectionHelpers.getField(db, "mOpenParamsBuilder"))
                .setCursorFactory((database, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                });
        AlbumInfo trip = new AlbumInfo();
        trip.setAlbumName("trip");
        trip.setAudioPath("audio/chris.wav");
        trip.setTranslatorName(5);
        trip.setFrameResourceId(7);
        trip.setIsFrameAnim(1);
        db.saveAlbum(trip);

        AlbumInfo byName = db.getAlbumByName("trip");
        assertEquals("audio/chris.wav", byName.getAudioPath());
        assertEquals(5, byName.getTranslatorName());
        assertEquals(7, byName.getFrameResourceId());
        assertEquals(1, byName.getIsFrameAnim());
        // AlbumInfo keeps the id as a string, but getAlbumById takes an int.
        assertEquals("trip", db.getAlbumById(Integer.parseInt(byName.getAlbumId())).getAlbumName());
        assertTrue(db.albumIdExists(byName.getAlbumId()));
        assertTrue(db.albumNameExists("trip"));
        assertNull(db.getAlbumByName("walk"));
        assertFalse(db.albumNameExists("walk"));

        db.deleteAlbum(byName);
        assertNull(db.getAlbumByName("trip"));
        assertFalse(db.albumIdExists(byName.getAlbumId()));
        // Every lookup closes its cursor, found or not.
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }
}
