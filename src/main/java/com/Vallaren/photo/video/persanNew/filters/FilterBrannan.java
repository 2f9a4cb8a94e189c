/*
 * Raises contrast to 1.4 and lowers saturation to 0.6, where 1 is unchanged. It then scales green
 * up 3% and blue down 5%, each pass feeding the next.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** High-contrast, desaturated metallic look. */
public class FilterBrannan extends GPUImageFilterGroup {
    public FilterBrannan(Context c) {
        addFilter(new GPUImageContrastFilter(1.4f));
        addFilter(new GPUImageSaturationFilter(0.6f));
        addFilter(new GPUImageRGBFilter(1f, 1.03f, 0.95f));
    }
}
