/*
 * Turns the picture grey first, then raises contrast to 1.2, so the contrast works on grey values
 * only.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Black and white with extra contrast. */
public class FilterInkwell extends GPUImageFilterGroup {
    public FilterInkwell(Context c) {
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new GPUImageContrastFilter(1.2f));
    }
}
