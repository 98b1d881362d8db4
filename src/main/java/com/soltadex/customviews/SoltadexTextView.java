/*
 * Subclasses the AppCompat text view without adding behavior; the three constructors pass straight
 * to the parent for creation in code, layout inflation, and inflation with a default style
 * attribute.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's TextView, used in its layouts.
 */
public class SoltadexTextView extends AppCompatTextView {

    public SoltadexTextView(Context context) {
        super(context);
    }

    public SoltadexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoltadexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
