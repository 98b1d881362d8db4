/*
 * Subclasses the AppCompat edit text without adding behavior; the three constructors pass straight
 * to the parent for creation in code, layout inflation, and inflation with a default style
 * attribute.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's EditText, used in its layouts.
 */
public class SoltadexEditText extends AppCompatEditText {

    public SoltadexEditText(Context context) {
        super(context);
    }

    public SoltadexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoltadexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
