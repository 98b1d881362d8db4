/*
 * An on/off switch drawn by the view itself. toggle() flips checked, animates position from
 * wherever the ball is toward 0 or 1, and tells the listener at once. onDraw places the ball from
 * position and colors the track and ball from checked. Touches set the press state that enlarges
 * the ball, and lifting the finger toggles through performClick.
 */
package com.soltadex.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch whose ball slides across the track; a tap toggles it and tells the listener.
 */
public class MaterialAnimatedSwitch extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private static final int OFF_COLOR = 0xFFB0BEC5, ON_COLOR = 0xFFA5D6A7, OFF_BALL = 0xFF607D8B, ON_BALL = 0xFF2E7D32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private MaterialAnimatedSwitchState state = MaterialAnimatedSwitchState.INIT;
    private boolean checked;
    /** The ball's place: 0 at the left (off), 1 at the right (on). */
    private float position;
    private OnCheckedChangeListener listener;

    public MaterialAnimatedSwitch(Context context) {
        super(context);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change toggles, so a call with the current value neither animates nor calls
        // the listener; a change made from code does both.
        if (checked != this.checked) {
            toggle();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        checked = !checked;
        // Starting from the current position lets a second tap during the 200 ms slide turn the
        // ball back smoothly.
        ValueAnimator slide = ValueAnimator.ofFloat(position, checked ? 1 : 0).setDuration(200);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slide.start();
        // The listener hears the new value before the slide has finished.
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            state = MaterialAnimatedSwitchState.PRESS;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            state = MaterialAnimatedSwitchState.RELEASE;
            performClick();
        }
        invalidate();
        // Returning true keeps the later events of the gesture coming, including the up that
        // toggles.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), radius = h / 2;
        track.set(0, h / 4, getWidth(), h * 3 / 4);
        // Colors follow checked, so they switch as the slide starts, not when it ends.
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, h / 4, h / 4, paint);
        paint.setColor(checked ? ON_BALL : OFF_BALL);
        float ball = state == MaterialAnimatedSwitchState.PRESS ? radius : radius * 0.8f;
        // The center runs from radius to width minus radius: a 100x40 view puts it at x 20 when
        // off and x 80 when on.
        canvas.drawCircle(radius + position * (getWidth() - h), radius, ball, paint);
    }
}
