/*
 * Cuts saturation to 0.6 and brightness by 0.1, then raises red and blue by 5% while cutting green
 * 10%. It ends with a black vignette from 0.15 to 0.65 of the distance from the centre.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Dark, muted purple-brown look with a heavy vignette. */
public class FilterSutro extends GPUImageFilterGroup {
    public FilterSutro(Context c) {
        addFilter(new GPUImageSaturationFilter(0.6f));
        addFilter(new GPUImageBrightnessFilter(-0.1f));
        addFilter(new GPUImageRGBFilter(1.05f, 0.9f, 1.05f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.15f, 0.65f));
    }
}
