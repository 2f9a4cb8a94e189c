/*
 * One tone curve for all channels maps black to 0.15, mid grey 0.5 to 0.55 and white to 0.95,
 * lifting shadows and dimming highlights. An RGB pass then adds 10% red and removes 10% blue.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/** Warm pastel look with lifted, faded blacks. */
public class FilterNashville extends GPUImageFilterGroup {
    public FilterNashville(Context c) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0f, 0.15f), new PointF(0.5f, 0.55f), new PointF(1f, 0.95f)});
        addFilter(curve);
        addFilter(new GPUImageRGBFilter(1.1f, 1f, 0.9f));
    }
}
