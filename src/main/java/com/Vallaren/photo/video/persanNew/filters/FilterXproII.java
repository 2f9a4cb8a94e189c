/*
 * A tone curve bends red into an S, taking 0.3 to 0.2 and 0.7 to 0.85, and squeezes blue into the
 * range 0.12 to 0.88, leaving green on its identity curve. Contrast 1.2 and a black vignette from
 * 0.3 to 0.8 follow.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Cross-processed colors with a vignette. */
public class FilterXproII extends GPUImageFilterGroup {
    public FilterXproII(Context c) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        curve.setRedControlPoints(new PointF[]{new PointF(0f, 0f), new PointF(0.3f, 0.2f), new PointF(0.7f, 0.85f), new PointF(1f, 1f)});
        curve.setBlueControlPoints(new PointF[]{new PointF(0f, 0.12f), new PointF(1f, 0.88f)});
        addFilter(curve);
        addFilter(new GPUImageContrastFilter(1.2f));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.3f, 0.8f));
    }
}
