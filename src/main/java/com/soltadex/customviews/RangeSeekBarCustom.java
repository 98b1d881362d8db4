/*
 * Keeps a selected range of ints inside bounds read from layout attributes, mapping between values
 * and x positions along a track inset by the thumb radius at both ends. A touch down picks the
 * thumb nearer the finger's value. Each later move or lift sets that thumb, clamped so the low end
 * never passes the high end. onDraw paints the track, the chosen span, both thumbs and their
 * labels.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.almebex.src.R;

/**
 * A bar with two thumbs that select a range of whole numbers between absoluteMinValue and
 * absoluteMaxValue (layout attributes); dragging a thumb moves the nearer end of the range.
 */
public class RangeSeekBarCustom<T extends Number> extends View {

    private final int absoluteMin;
    private final int absoluteMax;
    private int selectedMin;
    private int selectedMax;
    private boolean draggingMin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public RangeSeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBarCustom);
        absoluteMin = values.getInt(R.styleable.RangeSeekBarCustom_absoluteMinValue, 0);
        absoluteMax = values.getInt(R.styleable.RangeSeekBarCustom_absoluteMaxValue, 100);
        values.recycle();
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        // The thumb radius and label size are 10 and 12 dp, converted to pixels.
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        // Whatever T is, the returned object is always an Integer.
        return (T) Integer.valueOf(selectedMin);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(selectedMax);
    }

    private float xOf(int value) {
        // The inverse of valueAt: absoluteMin lands at radius and absoluteMax at width minus
        // radius.
        return radius + (getWidth() - 2 * radius) * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    private int valueAt(float x) {
        // Example: width 220 with radius 10 leaves a 200 px track, and x 110 gives share 0.5,
        // which rounds to 50 with bounds 0..100. The clamp to 0..1 turns touches past either end
        // into the bounds. max(1, ...) avoids dividing by zero in a view no wider than two thumbs.
        float share = (x - radius) / Math.max(1, getWidth() - 2 * radius);
        return Math.round(absoluteMin + Math.max(0, Math.min(1, share)) * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int toMin = Math.abs(value - selectedMin);
                int toMax = Math.abs(value - selectedMax);
                // On a tie the finger's side decides: with both thumbs at 50, a touch at 40 takes
                // the min thumb and one at 60 takes the max thumb, so overlapping thumbs can still
                // be pulled apart.
                draggingMin = toMin < toMax || (toMin == toMax && value <= selectedMin);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the thumb goes where the finger is
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingMin) {
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits a thumb plus two lines of label text; the width follows the parent's
        // spec.
        int height = (int) (radius * 2 + paint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - radius - 2;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x1E, 0x3A, 0x5F));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius, paint);
        canvas.drawCircle(xOf(selectedMax), y, radius, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(String.valueOf(selectedMin), Math.max(0, xOf(selectedMin) - radius), paint.getTextSize(), paint);
        String max = String.valueOf(selectedMax);
        // The max label is kept from running past the right edge, as the min label is kept from
        // the left one.
        canvas.drawText(max, Math.min(getWidth() - paint.measureText(max), xOf(selectedMax) - radius), paint.getTextSize(), paint);
    }
}
