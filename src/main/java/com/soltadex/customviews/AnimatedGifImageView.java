/*
 * Decodes a GIF from a raw resource into a Movie and redraws it on every animation frame, picking
 * the frame from the time elapsed since setAnimatedGif, so it loops; the TYPE passed there sets
 * the scaling. With no movie, or a zero-sized one, the view draws like a plain image view.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that plays an animated GIF from the app's raw resources.
 */
public class AnimatedGifImageView extends AppCompatImageView {

    /** How the animation fits the view. */
    public enum TYPE {
        FIT_CENTER, AS_IS, STREACH_TO_FIT
    }

    private Movie movie;
    private TYPE type = TYPE.FIT_CENTER;
    private long start;

    public AnimatedGifImageView(Context context) {
        super(context);
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedGif(int rawResourceId, TYPE type) {
        this.movie = Movie.decodeStream(getResources().openRawResource(rawResourceId));
        this.type = type;
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            super.onDraw(canvas);
            return;
        }
        // A GIF with zero duration would make the modulo below divide by zero; one millisecond
        // keeps it on a single frame.
        int duration = Math.max(movie.duration(), 1);
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
        float scaleX = type == TYPE.AS_IS ? 1f : (float) getWidth() / movie.width();
        float scaleY = type == TYPE.AS_IS ? 1f : (float) getHeight() / movie.height();
        // Example: a 300x200 view and a 100x100 movie give scales 3 and 2; fit-center uses 2 for
        // both, and the translate below shifts the 200x200 picture 50 px right to center it.
        if (type == TYPE.FIT_CENTER) {
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scaleX) / 2f, (getHeight() - movie.height() * scaleY) / 2f);
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asking for the next frame here keeps the animation running.
        postInvalidateOnAnimation();
    }
}
