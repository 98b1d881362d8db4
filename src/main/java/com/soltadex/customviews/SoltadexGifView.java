package com.soltadex.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A view that plays an animated GIF resource.
 */
public class SoltadexGifView extends AnimatedGifImageView {

    public SoltadexGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageResourceID(int resourceId) {
        setAnimatedGif(resourceId, TYPE.FIT_CENTER);
    }
}
