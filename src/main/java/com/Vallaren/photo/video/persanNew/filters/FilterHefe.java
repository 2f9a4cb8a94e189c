/*
 * Warms the picture with a white balance of 6000 K against the 5000 K neutral, with no tint. It
 * then raises contrast and saturation to 1.3 each and adds a black vignette between 0.4 and 0.85
 * from the centre.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Warm golden, rich and contrasty look with a vignette. */
public class FilterHefe extends GPUImageFilterGroup {
    public FilterHefe(Context c) {
        addFilter(new GPUImageWhiteBalanceFilter(6000f, 0f));
        addFilter(new GPUImageContrastFilter(1.3f));
        addFilter(new GPUImageSaturationFilter(1.3f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.4f, 0.85f));
    }
}
