/*
 * Holds the fixed lists of drawables and slider transitions that the editor and story screens show
 * in galleries and pick by position. Only transformers is computed; the rest are literal resource
 * ids whose order is the order users see. filterThumbs has twenty-one entries, the same count
 * EditorTest expects in the effect gallery. The tests tap positions and compare against these
 * entries by index.
 */
package com.Vallaren.photo.video.persanNew.utils;

import com.Vallaren.photo.video.persanNew.R;
import com.daimajia.slider.library.SliderLayout;

/** Slider transitions and drawable arrays that the screens and adapters index by position. */
public class AssetStyles {
    /** Enum order, so a saved index gives the same transition through setPresetTransformer(int). */
    public static final SliderLayout.Transformer[] transformers = SliderLayout.Transformer.values();
    /**
     * One thumbnail per transition, sixteen in all, in the numbered order of their drawables.
     */
    public static final int[] transformerThumbs = {
            R.drawable.transition_01, R.drawable.transition_02, R.drawable.transition_03, R.drawable.transition_04,
            R.drawable.transition_05, R.drawable.transition_06, R.drawable.transition_07, R.drawable.transition_08,
            R.drawable.transition_09, R.drawable.transition_10, R.drawable.transition_11, R.drawable.transition_12,
            R.drawable.transition_13, R.drawable.transition_14, R.drawable.transition_15, R.drawable.transition_16};
    /**
     * Fifteen thumbnails, numbered like the fifteen entries of frames below.
     */
    public static final int[] themeThumbs = {
            R.drawable.frame_thumb_01, R.drawable.frame_thumb_02, R.drawable.frame_thumb_03, R.drawable.frame_thumb_04,
            R.drawable.frame_thumb_05, R.drawable.frame_thumb_06, R.drawable.frame_thumb_07, R.drawable.frame_thumb_08,
            R.drawable.frame_thumb_09, R.drawable.frame_thumb_10, R.drawable.frame_thumb_11, R.drawable.frame_thumb_12,
            R.drawable.frame_thumb_13, R.drawable.frame_thumb_14, R.drawable.frame_thumb_15};
    public static final int[] frames = {
            R.drawable.frame_01, R.drawable.frame_02, R.drawable.frame_03, R.drawable.frame_04, R.drawable.frame_05,
            R.drawable.frame_06, R.drawable.frame_07, R.drawable.frame_08, R.drawable.frame_09, R.drawable.frame_10,
            R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15};
    /** In PhotoEditActivity.FilterList's order. */
    public static final int[] filterThumbs = {
            R.drawable.filter_01, R.drawable.filter_02, R.drawable.filter_03, R.drawable.filter_04, R.drawable.filter_05,
            R.drawable.filter_06, R.drawable.filter_07, R.drawable.filter_08, R.drawable.filter_09, R.drawable.filter_10,
            R.drawable.filter_11, R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14, R.drawable.filter_15,
            R.drawable.filter_16, R.drawable.filter_17, R.drawable.filter_18, R.drawable.filter_19, R.drawable.filter_20,
            R.drawable.filter_21};
    /**
     * Three stickers per set. EditorTest picks a set by its button and then an index within it,
     * and compares the drawn sticker with the drawable's centre pixel.
     */
    public static final int[] giddyStickers = {
            R.drawable.sticker_giddy_1, R.drawable.sticker_giddy_2, R.drawable.sticker_giddy_3};
    public static final int[] snapStickers = {
            R.drawable.sticker_snap_1, R.drawable.sticker_snap_2, R.drawable.sticker_snap_3};
    public static final int[] smileyStickers = {
            R.drawable.sticker_smiley_1, R.drawable.sticker_smiley_2, R.drawable.sticker_smiley_3};
    public static final int[] textStickers = {
            R.drawable.sticker_text_1, R.drawable.sticker_text_2, R.drawable.sticker_text_3};
    /**
     * EditorTest taps each of the four and expects the canvas background to carry that pattern's
     * centre pixel.
     */
    public static final int[] patterns = {
            R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4};
}
