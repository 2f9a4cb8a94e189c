/*
 * Wraps a bitmap in a drawable whose bounds are centred on the origin, so StickerItem's transform
 * places, turns and scales it around the item's centre.
 */
package com.Vallaren.photo.video.persanNew.multitouch.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker that draws a bitmap: a gallery sticker or the text picture.
 */
public class BitmapSticker extends StickerItem {
    private final BitmapDrawable drawable;

    public BitmapSticker(Bitmap bitmap, Resources res) {
        drawable = new BitmapDrawable(res, bitmap);
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        // Subtracting the half from the full size keeps an odd size exact: a width of 97 gives
        // bounds from -48 to 49.
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
