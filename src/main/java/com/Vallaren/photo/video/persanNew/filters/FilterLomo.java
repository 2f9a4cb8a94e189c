/*
 * Applies saturation 1.5 and contrast 1.4 before a black vignette. The vignette begins at 0.2 from
 * the centre and reaches full darkness at 0.7, so darkening starts close to the middle.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Saturated, contrasty toy-camera look with a dark vignette. */
public class FilterLomo extends GPUImageFilterGroup {
    public FilterLomo(Context c) {
        addFilter(new GPUImageSaturationFilter(1.5f));
        addFilter(new GPUImageContrastFilter(1.4f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.2f, 0.7f));
    }
}
