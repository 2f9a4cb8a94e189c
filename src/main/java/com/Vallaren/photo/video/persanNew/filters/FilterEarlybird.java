/*
 * Applies sepia at 0.45 strength and lifts contrast to 1.1. It then darkens toward black from 0.35
 * to 0.8 of the distance from the centre, in that order.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Warm morning sepia tint with a vignette. */
public class FilterEarlybird extends GPUImageFilterGroup {
    public FilterEarlybird(Context c) {
        addFilter(new GPUImageSepiaFilter(0.45f));
        addFilter(new GPUImageContrastFilter(1.1f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.35f, 0.8f));
    }
}
