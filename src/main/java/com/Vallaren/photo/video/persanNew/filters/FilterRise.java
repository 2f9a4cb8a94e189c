/*
 * Raises exposure by 0.3 stops and applies a mildly warm 5600 K white balance. Contrast is then
 * eased to 0.9 after the brightening.
 */
package com.Vallaren.photo.video.persanNew.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.*;

/** Soft, glowing sunrise warmth. */
public class FilterRise extends GPUImageFilterGroup {
    public FilterRise(Context c) {
        addFilter(new GPUImageExposureFilter(0.3f));
        addFilter(new GPUImageWhiteBalanceFilter(5600f, 0f));
        addFilter(new GPUImageContrastFilter(0.9f));
    }
}
