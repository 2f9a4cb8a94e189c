/*
 * Raises exposure by 0.2 stops and saturation to 1.2 times normal. It then adds a vignette centred
 * in the frame, using a zero-filled and hence black colour, that starts at 0.45 and is full at
 * 0.9.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Bright, airy, lightly saturated look with a soft vignette. */
public class FilterAmaro extends GPUImageFilterGroup {
    public FilterAmaro(Context c) {
        addFilter(new GPUImageExposureFilter(0.2f));
        addFilter(new GPUImageSaturationFilter(1.2f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.45f, 0.9f));
    }
}
