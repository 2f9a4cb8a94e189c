/*
 * A white balance of 3800 K, below the 5000 K neutral, cools the picture. Brightness then rises by
 * 0.05 and contrast to 1.15.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Cool, icy blue look. */
public class FilterHudson extends GPUImageFilterGroup {
    public FilterHudson(Context c) {
        addFilter(new GPUImageWhiteBalanceFilter(3800f, 0f));
        addFilter(new GPUImageBrightnessFilter(0.05f));
        addFilter(new GPUImageContrastFilter(1.15f));
    }
}
