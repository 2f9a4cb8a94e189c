/*
 * Scales a bitmap by one factor for both sides, chosen by ScaleMode. For CROP it then cuts out the
 * centred part of the target size.
 */
package com.Vallaren.photo.video.persanNew.utils;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * FIT: the whole picture inside width x height, proportions kept. CROP: the picture covers
     * width x height and the middle is cut out, so the result is exactly that size.
     */
    public enum ScaleMode { FIT, CROP }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleMode mode) {
        float sx = (float) width / bitmap.getWidth(), sy = (float) height / bitmap.getHeight();
        // Example, 1600x1200 to 720x720: FIT takes 0.45 and gives 720x540, while CROP takes 0.6,
        // gives 960x720 and cuts from x = 120.
        float scale = mode == ScaleMode.FIT ? Math.min(sx, sy) : Math.max(sx, sy);
        // At least 1 pixel, since a very thin picture could otherwise round to a zero size.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (mode == ScaleMode.FIT)
            return scaled;
        return Bitmap.createBitmap(scaled, (w - width) / 2, (h - height) / 2, width, height);
    }
}
