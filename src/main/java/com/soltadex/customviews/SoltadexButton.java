/*
 * Subclasses the AppCompat button without adding behavior; the three constructors pass straight to
 * the parent for creation in code, layout inflation, and inflation with a default style attribute.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's Button, used in its layouts.
 */
public class SoltadexButton extends AppCompatButton {

    public SoltadexButton(Context context) {
        super(context);
    }

    public SoltadexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoltadexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
