/*
 * Lowers contrast and saturation to 0.8 of normal each, then adds 0.08 brightness on top of the
 * flattened result.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Soft, faded, muted look. */
public class FilterSierra extends GPUImageFilterGroup {
    public FilterSierra(Context c) {
        addFilter(new GPUImageContrastFilter(0.8f));
        addFilter(new GPUImageSaturationFilter(0.8f));
        addFilter(new GPUImageBrightnessFilter(0.08f));
    }
}
