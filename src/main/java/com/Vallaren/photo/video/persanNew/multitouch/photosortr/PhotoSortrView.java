/*
 * Holds a list of sticker items shared with its caller and draws them in list order, so later
 * items are on top. Each touch event goes first to a GestureDetector for double taps. It is then
 * reduced to one or two tracked fingers, whose position, spread and angle are compared with the
 * values saved from the previous event. ACTION_DOWN picks the item to work on, and later moves
 * drag, scale or turn it.
 */
package com.Vallaren.photo.video.persanNew.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Vallaren.photo.video.persanNew.multitouch.sticker.StickerItem;

import java.util.ArrayList;

/**
 * Draws the stickers over the picture. One finger drags the item under it, two fingers scale
 * and turn it, a double tap removes it from the list.
 */
public class PhotoSortrView extends View {
    /** Whether the items' outlines are drawn; toggled by trackballClicked(). */
    public boolean showOutlines;
    private ArrayList<StickerItem> items = new ArrayList<StickerItem>();
    /**
     * The item chosen at the start of the last gesture. Moves apply to it until another down picks
     * again.
     */
    private StickerItem active;
    /**
     * Values from the previous event, stored on every event so that each move applies only the
     * change since then.
     */
    private float lastX, lastY, lastDist, lastAngle;
    private final Paint outline = new Paint();
    private final GestureDetector detector;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2);
        outline.setColor(Color.CYAN);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                StickerItem item = itemAt(e.getX(), e.getY());
                if (item != null) {
                    items.remove(item);
                    invalidate();
                }
                return true;
            }
        });
    }

    /** Takes the caller's list itself; items not placed yet go to the middle of the view. */
    public void loadItems(Context context, ArrayList<StickerItem> list) {
        // The list is shared, not copied, so the double tap's remove also empties the caller's
        // list, as EditorTest checks through editor.stickers.
        items = list;
        placeNew();
        invalidate();
    }

    /** Shows or hides the items' outlines. */
    public void trackballClicked() {
        showOutlines = !showOutlines;
        invalidate();
    }

    private void placeNew() {
        // Before layout the width is 0, so placing waits for onSizeChanged, which calls this
        // again.
        if (getWidth() == 0) return;
        for (StickerItem item : items) {
            if (!item.placed) {
                item.centerX = getWidth() / 2f;
                item.centerY = getHeight() / 2f;
                item.placed = true;
            }
        }
    }

    private StickerItem itemAt(float x, float y) {
        // Walks from the end because onDraw paints in list order, so the last item containing the
        // point is the one seen on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) return items.get(i);
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeNew();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : items) item.draw(canvas, showOutlines ? outline : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        int n = e.getPointerCount(), action = e.getActionMasked();
        // The first two fingers that stay down after this event.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        // With three fingers, lifting finger 1 gives i0 = 0 and i1 = 2, and lifting finger 0 gives
        // 1 and 2. The lifted finger is left out of the values stored below, so the next move does
        // not jump.
        int i0 = skip == 0 ? 1 : 0, i1 = i0 + 1 == skip ? i0 + 2 : i0 + 1;
        float x = e.getX(i0), y = e.getY(i0), dx = 0, dy = 0, dist = 0, angle = 0;
        if (i1 < n) {
            dx = e.getX(i1) - x;
            dy = e.getY(i1) - y;
            dist = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        if (action == MotionEvent.ACTION_DOWN) {
            active = itemAt(x, y);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && active == null) {
            // With no item under the first finger, the midpoint between the two fingers gets a
            // second chance to pick one.
            active = itemAt(x + dx / 2, y + dy / 2);
        } else if (action == MotionEvent.ACTION_MOVE && active != null) {
            if (i1 < n) {
                // A spread going from 40 to 80 pixels doubles the scale. A swing across the ±180
                // degree line changes angle by 360, which draws the same.
                active.scale *= dist / lastDist;
                active.angle += angle - lastAngle;
            } else {
                active.centerX += x - lastX;
                active.centerY += y - lastY;
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        return true;
    }
}
