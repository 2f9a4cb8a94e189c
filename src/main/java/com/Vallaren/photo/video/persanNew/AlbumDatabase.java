/*
 * Stores album settings as rows of one SQLite table and turns them back into AlbumInfo objects.
 * The helper creates the table on first open, and each method opens the database itself, so
 * callers need nothing beyond the constructor. The two lookups read the eight columns in one fixed
 * order and fill the object by column index, while saveAlbum writes the same eight columns by
 * name. saveAlbum and deleteAlbum close the database after their write, and a later call reopens
 * it through getReadableDatabase or getWritableDatabase.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlbumDatabase extends SQLiteOpenHelper {

    public AlbumDatabase(Context context) {
        // Opens the database file "albumManager" at schema version 1. Raising this number makes
        // onUpgrade run on existing installs.
        super(context, "albumManager", null, 1);
    }

    /**
     * Returns the row whose albumId equals id, or null when no row matches. The id is bound as a
     * string argument, so 7 is sent as "7".
     */
    public AlbumInfo getAlbumById(int id) {
        AlbumInfo album = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("table_album",
                new String[]{"albumId", "albumName", "translatorName", "audioPath", "isBrowsedAudio", "textMsg", "frameresourceId", "isFrameAnim"},
                "albumId=?", new String[]{String.valueOf(id)}, null, null, null, null);
        // moveToFirst is false for an empty result, which leaves album null. With several matches
        // only the first row is used.
        if (cursor != null && cursor.moveToFirst()) {
            album = new AlbumInfo();
            // Indexes 0 to 7 follow the column array passed to query, so reordering that array
            // without these calls puts values into the wrong fields. albumId is an INTEGER column
            // read with getString, so key 7 comes back as "7".
            album.setAlbumId(cursor.getString(0));
            album.setAlbumName(cursor.getString(1));
            album.setTranslatorName(cursor.getInt(2));
            album.setAudioPath(cursor.getString(3));
            album.setIsBrowsedAudio(cursor.getInt(4));
            album.setTextMsg(cursor.getString(5));
            album.setFrameResourceId(cursor.getInt(6));
            album.setIsFrameAnim(cursor.getInt(7));
        }
        if (cursor != null)
            cursor.close();
        return album;
    }

    //Album attribs get from the data-->
    public AlbumInfo getAlbumByName(String albumName) {
        AlbumInfo album = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // albumName has no unique constraint, so when two albums share a name the first row SQLite
        // returns is the one built.
        Cursor cursor = db.query("table_album",
                new String[]{"albumId", "albumName", "translatorName", "audioPath", "isBrowsedAudio", "textMsg", "frameresourceId", "isFrameAnim"},
                "albumName=?", new String[]{albumName}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            album = new AlbumInfo();
            album.setAlbumId(cursor.getString(0));
            album.setAlbumName(cursor.getString(1));
            album.setTranslatorName(cursor.getInt(2));
            album.setAudioPath(cursor.getString(3));
            album.setIsBrowsedAudio(cursor.getInt(4));
            album.setTextMsg(cursor.getString(5));
            album.setFrameResourceId(cursor.getInt(6));
            album.setIsFrameAnim(cursor.getInt(7));
        }
        if (cursor != null)
            cursor.close();
        return album;
    }

    //Album attribs saving in the data-->
    public void saveAlbum(AlbumInfo album) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("albumId", album.getAlbumId());
        values.put("albumName", album.getAlbumName());
        values.put("translatorName", album.getTranslatorName());
        values.put("audioPath", album.getAudioPath());
        values.put("isBrowsedAudio", album.getIsBrowsedAudio());
        values.put("textMsg", album.getTextMsg());
        values.put("frameresourceId", album.getFrameResourceId());
        values.put("isFrameAnim", album.getIsFrameAnim());
        // albumId is the primary key, so a row whose albumId already exists is not inserted. The
        // call returns -1 and the stored row stays as it was.
        db.insert("table_album", null, values);//save rows
        db.close();
    }

    //Album attribs delete in the data-->
    public void deleteAlbum(AlbumInfo album) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null albumId into the text "null", which matches no row, so
        // nothing is deleted.
        db.delete("table_album", "albumId = ?", new String[]{String.valueOf(album.getAlbumId())});
        db.close();
    }

    //Album id existed or not
    public boolean albumIdExists(String albumId) {
        boolean isExist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // isExist becomes true when at least one row has this albumId. The cursor is closed on
        // both branches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + "table_album" + " WHERE albumId=?", new String[]{albumId});
        if (cursor != null && cursor.moveToFirst()) {
            isExist = true;
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }

    public boolean albumNameExists(String albumName) {
        boolean isExist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the albumName column is selected because the result only tells whether any row has
        // this exact name. The = comparison uses SQLite's default binary collation, so the match
        // is case-sensitive.
        Cursor cursor = db.rawQuery("SELECT albumName FROM " + "table_album" + " WHERE albumName=?", new String[]{albumName});
        if (cursor != null && cursor.moveToFirst()) {
            isExist = true;
            cursor.close();
            db.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    //creates the album table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // albumId INTEGER PRIMARY KEY makes the column an alias of the rowid, so a row saved with
        // a null albumId gets a new key assigned automatically.
        db.execSQL("CREATE TABLE table_album(albumId INTEGER PRIMARY KEY," +
                "albumName TEXT,translatorName INTEGER,audioPath TEXT,isBrowsedAudio INTEGER,textMsg TEXT,frameresourceId INTEGER,isFrameAnim INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and every saved album with it, then recreates it empty. No data is
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + "table_album");
        onCreate(db);
    }
}
