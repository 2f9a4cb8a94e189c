/*
 * Raises brightness by 0.1 and lowers saturation to 0.75, then scales red and green up 5% and blue
 * down 15%, which together tint the picture yellow.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Washed-out, bright yellowish look. */
public class FilterWalden extends GPUImageFilterGroup {
    public FilterWalden(Context c) {
        addFilter(new GPUImageBrightnessFilter(0.1f));
        addFilter(new GPUImageSaturationFilter(0.75f));
        addFilter(new GPUImageRGBFilter(1.05f, 1.05f, 0.85f));
    }
}
