/*
 * Adds 8% red and removes 8% blue, softens contrast to 0.9, then raises exposure by 0.1 stop.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Gently warm, slightly faded look. */
public class FilterValencia extends GPUImageFilterGroup {
    public FilterValencia(Context c) {
        addFilter(new GPUImageRGBFilter(1.08f, 1f, 0.92f));
        addFilter(new GPUImageContrastFilter(0.9f));
        addFilter(new GPUImageExposureFilter(0.1f));
    }
}
