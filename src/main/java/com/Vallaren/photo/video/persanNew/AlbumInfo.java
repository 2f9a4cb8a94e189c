/*
 * Holds one album's saved settings as plain fields with getters and setters, the in-memory form of
 * a row in AlbumDatabase's table_album.
 */
package com.Vallaren.photo.video.persanNew;

public class AlbumInfo {
    //declaration of DB attributes-->
    private String albumId;
    private String albumName;
    /**
     * When isBrowsedAudio is 1 this is a file path. Otherwise ViewSlides opens it as an asset
     * name.
     */
    private String audioPath;
    private int isBrowsedAudio;
    private String textMsg;
    /**
     * This is used as an index into AssetStyles.frames, not as a resource id.
     */
    private int frameResourceId;
    /**
     * Any nonzero value makes ViewSlides show the frame overlay chosen by frameResourceId.
     */
    private int isFrameAnim;
    /**
     * Stored as an INTEGER column and passed to the slider's setPresetTransformer as an int.
     */
    private int translatorName;

    public int getFrameResourceId() {
        return frameResourceId;
    }
    public void setFrameResourceId(int frameResourceId) {
        this.frameResourceId = frameResourceId;
    }
    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }
    public String getTextMsg() {
        return textMsg;
    }

    public void setIsBrowsedAudio(int isBrowsedAudio) {
        this.isBrowsedAudio = isBrowsedAudio;
    }
    /**
     * albumId is kept as text although the table column is INTEGER. AlbumDatabase reads it with
     * getString.
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
    public int getIsBrowsedAudio() {
        return isBrowsedAudio;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    public void setTranslatorName(int translatorName) {
        this.translatorName = translatorName;
    }
    public String getAlbumId() {
        return albumId;
    }
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setIsFrameAnim(int isFrameAnim) {
        this.isFrameAnim = isFrameAnim;
    }
    public String getAlbumName() {
        return albumName;
    }
    public String getAudioPath() {
        return audioPath;
    }
    public int getTranslatorName() {
        return translatorName;
    }
    public int getIsFrameAnim() {
        return isFrameAnim;
    }
}
