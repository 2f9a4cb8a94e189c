/*
 * Warms with a 7500 K white balance, then scales red up 10% and blue down 15`%`, then raises
 * saturation to 1.2 to strengthen the warm cast.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Strong warm orange color temperature. */
public class FilterLordKelvin extends GPUImageFilterGroup {
    public FilterLordKelvin(Context c) {
        addFilter(new GPUImageWhiteBalanceFilter(7500f, 0f));
        addFilter(new GPUImageRGBFilter(1.1f, 1f, 0.85f));
        addFilter(new GPUImageSaturationFilter(1.2f));
    }
}
