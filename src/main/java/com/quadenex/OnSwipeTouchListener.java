package com.quadenex;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a finger's sideways swipe across a view: onSwipeRight / onSwipeLeft when it is lifted at
 * least SWIPE_MIN pixels right or left of where it went down (and further sideways than up or down).
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final float SWIPE_MIN = 100;
    private float downX, downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) >= SWIPE_MIN && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                return dx > 0 ? onSwipeRight() : onSwipeLeft();
            }
        }
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }
}
