/*
 * Scales red up 20% and blue down 25% first, then raises contrast to 1.25, which stretches that
 * orange cast further. It ends with a black vignette from 0.3 to 0.75.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Burnt orange, contrasty look with a vignette. */
public class FilterToaster extends GPUImageFilterGroup {
    public FilterToaster(Context c) {
        addFilter(new GPUImageRGBFilter(1.2f, 1f, 0.75f));
        addFilter(new GPUImageContrastFilter(1.25f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.3f, 0.75f));
    }
}
