/*
 * Keeps an item's place and transform and turns view points into item space for hit tests.
 * Subclasses supply drawContent plus width and height, which both the outline and contains use.
 */
package com.Vallaren.photo.video.persanNew.multitouch.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One item on the canvas: its centre, scale and angle (degrees, clockwise on screen).
 */
public abstract class StickerItem {
    public float centerX, centerY, scale = 1, angle;
    /** Set once the view has given the item its first place. */
    public boolean placed;
    protected int width, height;

    /** Draws the content unscaled, centred on the origin. */
    protected abstract void drawContent(Canvas canvas);

    /** Draws the item in place, with its outline when outline is not null. */
    public void draw(Canvas canvas, Paint outline) {
        canvas.save();
        canvas.translate(centerX, centerY);
        // Rotating before scaling makes scaling happen in the item's own axes; contains undoes the
        // same steps in reverse order.
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        drawContent(canvas);
        if (outline != null) {
            canvas.drawRect(-width / 2f, -height / 2f, width / 2f, height / 2f, outline);
        }
        canvas.restore();
    }

    /** Whether the view point (x, y) falls on the item. */
    public boolean contains(float x, float y) {
        double a = Math.toRadians(-angle), dx = x - centerX, dy = y - centerY;
        // Undoes the rotation, then the scale. With angle 90, a point 48 pixels below the centre
        // maps to lx 48, ly 0.
        double lx = (dx * Math.cos(a) - dy * Math.sin(a)) / scale;
        double ly = (dx * Math.sin(a) + dy * Math.cos(a)) / scale;
        return Math.abs(lx) <= width / 2f && Math.abs(ly) <= height / 2f;
    }
}
