/*
 * Five track paths, relative to the assets folder, picked by list position.
 */
package com.Vallaren.photo.video.persanNew.utils;

/** Asset paths of the built-in tracks, in AudioAdapter's order. */
public class CommonAssets {
    public static final String[] audioFiles = {"audio/aurora.wav", "audio/chris.wav", "audio/darling.wav",
            "audio/dream.wav", "audio/the_blue.wav"};
}
