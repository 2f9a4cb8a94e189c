/*
 * Turns taps on RecyclerView rows into onItemClick calls that carry the tapped child view and its
 * adapter position. A GestureDetector sees every intercepted event, and only a completed single
 * tap makes this listener consume the event.
 */
package com.Vallaren.photo.video.persanNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/*************************************************************
 *
 * This file enables the items in the recycler view to be clickable.
 *
 *************************************************************/
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener itemClickListener;
    GestureDetector gestureDetector;

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {
        itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true for the finger-up
                // event of a tap, and that is what onInterceptTouchEvent waits for.
                return true;
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
            // change is pending, and that value is passed on unchanged.
            itemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
