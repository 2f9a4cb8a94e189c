/*
 * Blurs a bitmap in two separable box passes over its ARGB pixel ints, first along each row and
 * then down each column. The result is written into a new ARGB_8888 bitmap of the same size.
 */
package com.Vallaren.photo.video.persanNew.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * A blurred copy of the same size: a box blur of the given radius, run along rows and then
     * columns.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // For rows there are w pixels per line, h lines, neighbours 1 apart and lines w apart. The
        // next call swaps these values to walk the columns.
        boxBlur(pixels, w, h, 1, w, radius);
        boxBlur(pixels, h, w, w, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    // Averages each line of `length` pixels (step `step`); lines start `lineStep` apart.
    private static void boxBlur(int[] px, int length, int lines, int step, int lineStep, int r) {
        // Each line is copied first, so every average uses that pass's input rather than values
        // already written earlier in the same line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++)
                line[i] = px[start + i * step];
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut at the ends and n counts what is left: with r = 2, position 0
                // averages 3 pixels, not 5. Alpha and each colour are averaged on their own, and
                // the division truncates.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                px[start + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
