/*
 * Chains three GPUImage passes, each feeding the next: contrast lowered to 0.8 of normal,
 * brightness raised by 0.06, then red boosted 15% and green cut 8%.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Faded retro look with a pink-red cast. */
public class Filter1977 extends GPUImageFilterGroup {
    public Filter1977(Context c) {
        addFilter(new GPUImageContrastFilter(0.8f));
        addFilter(new GPUImageBrightnessFilter(0.06f));
        addFilter(new GPUImageRGBFilter(1.15f, 0.92f, 1f));
    }
}
